package org.cyvadex.ios.common.data;

import java.io.Serializable;

/**
 * Named group of content keys; hands out the per-type key indexes.
 */
public class KeyGroup implements Serializable {

   private static final long serialVersionUID = 1L;
   /** Counters for key definitions. */
   transient int singleCount = 0;
   transient int fieldCount = 0;
   transient int hashCount = 0;
   transient int otherCount = 0;
   private final String groupName;
   /** Index of this group. */
   private final transient int index;
   /** The next group index. */
   public static transient int groupCount = 0;

   KeyGroup(String groupName) {
      this.groupName = groupName;
      this.index = groupCount++;
   }

   /**
    * Next index for field type.
    */
   synchronized int nextIndex(KeyType type) {
      if (type == KeyType.SINGLE) {
         return singleCount++;
      } else if (type == KeyType.FIELD) {
         return fieldCount++;
      } else if (type == KeyType.HASH) {
         return hashCount++;
      }
      return otherCount++;
   }

   public String getGroupName() {
      return groupName;
   }

   public int getIndex() {
      return this.index;
   }

   @Override
   public String toString() {
      return groupName;
   }
}
