/*
 * Keeps a group's keys in a Vector sorted by name, so lookup and insertion use binary search;
 * positions shift as keys are inserted, so they are not stable key ids.
 */
package org.cyvadex.ios.common.data;

import java.util.Collections;
import java.util.Vector;

/**
 * Keys of a group, kept sorted by name.
 */
public class KeyList {

   private Vector items = new Vector();

   private int findIndex(String name) {
      KeyNameComparator kc = new KeyNameComparator(this);
      // Gives the position if found, else minus the insertion point minus one.
      int pos = Collections.binarySearch(items, name, kc);
      return pos;
   }

   public int size() {
      return items.size();
   }

   public int insert(ContentKey key) {
      int pos = findIndex(key.getName());
      // A name already present is not added twice; the existing position is returned and the
      // passed key is not stored.
      if (pos >= 0) {
         return pos;
      }
      // Example: names a and c, inserting b gives -2, so position 1.
      pos = -pos - 1;
      items.add(pos, key);
      return pos;
   }

   public ContentKey getAt(int index) {
      return (ContentKey) items.elementAt(index);
   }

   public ContentKey find(String name) {
      int pos = findIndex(name);
      if (pos >= 0) {
         return (ContentKey) items.get(pos);
      }
      return null;
   }
}
