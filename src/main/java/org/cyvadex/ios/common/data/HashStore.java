/*
 * Keeps HASH-key values per container. slots is indexed first by the key's group index and then by
 * its key index, and each cell holds a Hashtable from the container id, as a Long, to that
 * container's value. Rows and cells are created on the first put, and reads return null at any
 * missing level.
 */
package org.cyvadex.ios.common.data;

import java.util.Hashtable;

public class HashStore {

   Object[][] slots;

   public HashStore() {
      // Sized to the number of groups at construction; ensureSlot handles groups made later.
      slots = new Object[KeyGroup.groupCount][];
   }

   public synchronized Object getValue(DataContainer instance, HashKey key) {
      if (key == null || instance == null) {
         return null;
      }
      if (slots.length == 0) {
         return null;
      }
      if (key.groupIndex >= slots.length) {
         return null;
      }
      if (slots[key.groupIndex] == null) {
         return null;
      }
      if (key.keyIndex >= slots[key.groupIndex].length) {
         return null;
      }
      if (slots[key.groupIndex][key.keyIndex] == null) {
         return null;
      }
      // Lookup is by container id alone, so containers sharing an id share values.
      return ((Hashtable) (slots[key.groupIndex][key.keyIndex])).get(new Long(instance.getId()));
   }

   public synchronized void putValue(DataContainer instance, HashKey key, Object value) {
      if (key == null || instance == null) {
         return;
      }
      ensureSlot(key);
      if (slots[key.groupIndex] == null) {
         slots[key.groupIndex] = new Object[key.getGroup().hashCount];
      }
      // The cell's Hashtable is created on first use; Hashtable rejects null values, so storing
      // null for a HASH key throws NullPointerException.
      if (slots[key.groupIndex][key.keyIndex] == null) {
         Hashtable tab = new Hashtable();
         slots[key.groupIndex][key.keyIndex] = tab;
      }
      ((Hashtable) (slots[key.groupIndex][key.keyIndex])).put(new Long(instance.getId()), value);
   }

   void ensureSlot(HashKey key) {
      if (key.groupIndex >= slots.length) {
         // Widens the outer array to the current group count, copying existing rows.
         Object[][] newSlot = new Object[KeyGroup.groupCount][];
         System.arraycopy(slots, 0, newSlot, 0, slots.length);
         slots = newSlot;
      }
      Object[] slot = slots[key.groupIndex];
      if (slot == null) {
         slot = new Object[key.group.hashCount];
      }
      // A row made before more hash keys joined the group is widened to the group's current hash
      // count; e.g. row length 1, hashCount 3, key index 2: a new row of 3 with the first entry
      // kept.
      if (key.keyIndex >= slot.length) {
         Object[] newSlot = new Object[key.group.hashCount];
         System.arraycopy(slot, 0, newSlot, 0, slot.length);
         slots[key.groupIndex] = newSlot;
      }
   }
}
