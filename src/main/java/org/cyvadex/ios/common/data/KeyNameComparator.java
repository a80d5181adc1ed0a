package org.cyvadex.ios.common.data;

import java.util.Comparator;

/**
 * Compares a key with a name string for the binary search.
 */
class KeyNameComparator implements Comparator {

   final KeyList owner;

   KeyNameComparator(KeyList list) {
      owner = list;
   }

   @Override
   public int compare(Object key1, Object key2) {
      // to send just name string as key2
      if (key1 instanceof ContentKey) {
         return ((ContentKey) key1).getName().compareTo((String) key2);
      }
      return ((ContentKey) key2).getName().compareTo((String) key1);
   }
}
