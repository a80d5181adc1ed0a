/*
 * Base for named data keys: the constructor takes the key's slot from its group's counter for its
 * type and records the group's index; both numbers are transient and so read back as zero after
 * deserialization.
 */
package org.cyvadex.ios.common.data;

import java.io.Serializable;

public abstract class ContentKey implements Serializable {

   private static final long serialVersionUID = 1L;
   transient public boolean isPersistent = false;
   String name;
   protected KeyGroup group;
   protected KeyType type;
   final public transient int keyIndex;
   final public transient int groupIndex;

   ContentKey(String name, KeyGroup group, KeyType type) {
      this.name = name;
      this.group = group;
      this.type = type;
      // nextIndex raises the group's counter for this type, so every construction uses up one
      // slot; e.g. the third FIELD key made in a group gets keyIndex 2.
      this.keyIndex = group.nextIndex(type);
      this.groupIndex = group.getIndex();
   }

   public KeyType getType() {
      return type;
   }

   public String getName() {
      return name;
   }

   public KeyGroup getGroup() {
      return group;
   }
}
