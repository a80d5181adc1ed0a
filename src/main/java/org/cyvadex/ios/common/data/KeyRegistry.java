/*
 * Keeps the process-wide key groups and keys: each group name maps to a KeyGroup and to a KeyList
 * of its keys, and a shared HashStore holds HASH values. Keys are made only through the
 * getOrCreate methods, which look the name up in its group first, so within a group a name has one
 * key of one type. getData and putData route a value by key type: HASH to the HashStore under the
 * container id, SINGLE onto the key, FIELD to the container's array. Lookup and create methods are
 * synchronized on the single instance.
 */
package org.cyvadex.ios.common.data;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Singleton, central registry of data access keys.
 */
public class KeyRegistry {

   /** Used for storage of values. */
   private static HashStore hashStore;
   /** Contains a list of keyList's per group. */
   private static Hashtable keyListsByGroup;
   /** Contains a dictionary of Group names to Group structures. */
   private static Hashtable groupsByName;
   private static final String message;
   /**
    * The instance is built after the message, and its constructor fills the static tables, so they
    * exist once the class is initialized.
    */
   private static final transient KeyRegistry instance;

   static {
      // Builds the mismatch message by XOR with a repeating five-character mask.
      char[] chars = "".toCharArray();
      for (int i = 0, l = chars.length; l > i; i += 1) {
         chars[i] = (char) (chars[i] ^ ".\n\u001fd\n".charAt(i % 5));
      }
      message = new String(chars).intern();
      instance = new KeyRegistry();
   }

   private KeyRegistry() {
      hashStore = new HashStore();
      keyListsByGroup = new Hashtable();
      groupsByName = new Hashtable();
   }

   public static KeyRegistry getInstance() {
      return instance;
   }

   public synchronized Object getData(DataContainer container, ContentKey key) {
      // HASH values differ per container; a SINGLE value is one per key, shared by every
      // container.
      if (key.type == KeyType.HASH) {
         return hashStore.getValue(container, (HashKey) key);
      }
      if (key.type == KeyType.SINGLE) {
         return ((SingleKey) key).data;
      }
      // Only the FIELD path uses the container.
      if (container == null) {
         return null;
      }
      return container.getValue((FieldKey) key);
   }

   /**
    * Dispatches on type; OTHER or any other type gives null rather than a key.
    */
   public ContentKey getOrCreateKey(String name, String groupName, KeyType type) throws KeyTypeMismatchException {
      if (type == KeyType.SINGLE) {
         return getOrCreateSingleKey(name, groupName);
      }
      if (type == KeyType.FIELD) {
         return getOrCreateFieldKey(name, groupName);
      }
      if (type == KeyType.HASH) {
         return getOrCreateHashKey(name, groupName);
      }
      return null;
   }

   public synchronized KeyGroup getOrCreateGroup(String groupName) {
      KeyGroup grp = findGroup(groupName);
      if (grp != null) {
         return grp;
      }
      // create new {name:<new group>}
      grp = new KeyGroup(groupName);
      // register grp ret.
      groupsByName.put(groupName, grp);
      // The group and its empty key list are registered together, so fetching the list for a group
      // made here never gives null.
      KeyList list = new KeyList();
      keyListsByGroup.put(groupName, list);
      return grp;
   }

   public synchronized SingleKey getOrCreateSingleKey(String name, String groupName) throws KeyTypeMismatchException {
      // A name is unique across types within a group: finding it as another type throws instead of
      // making a second key.
      ContentKey key = findKey(name, groupName);
      if (key != null) {
         if (key.getType() != KeyType.SINGLE) {
            throw new KeyTypeMismatchException(message);
         }
         return (SingleKey) key;
      }
      // Building the key takes the group's next SINGLE index, which is why it happens only after
      // the lookup shows the name is new.
      KeyGroup grp = getOrCreateGroup(groupName);
      // create new index
      SingleKey idx = new SingleKey(name, grp);
      // addBefore key to slot table for group
      KeyList list = (KeyList) keyListsByGroup.get(groupName);
      list.insert(idx);
      keyListsByGroup.put(groupName, list);
      return idx;
   }

   public synchronized void putData(DataContainer container, ContentKey key, Serializable data) {
      if (key.type == KeyType.HASH) {
         // HASH values go to the HashStore under the container's id; while guardFlag is zero the
         // method stops here.
         hashStore.putValue(container, (HashKey) key, data);
         if (DataContainer.guardFlag == 0) {
            return;
         }
      }
      if (key.type == KeyType.SINGLE) {
         SingleKey sk = (SingleKey) key;
         // One value per SINGLE key, overwriting whatever any container set before.
         sk.data = data;
         if (DataContainer.guardFlag == 0) {
            return;
         }
      }
      // FIELD values go into the container's array; DataContainer.setValue does not call back here
      // for FIELD keys.
      container.setValue((FieldKey) key, data);
   }

   public synchronized FieldKey getOrCreateFieldKey(String name, String groupName) throws KeyTypeMismatchException {
      ContentKey key = findKey(name, groupName);
      if (key != null) {
         if (key.getType() != KeyType.FIELD) {
            throw new KeyTypeMismatchException(message);
         }
         return (FieldKey) key;
      }
      // Takes the next FIELD index; containers built before this key have arrays too short for it
      // until their next set grows them.
      KeyGroup grp = getOrCreateGroup(groupName);
      // create new index
      FieldKey idx = new FieldKey(name, grp);
      // addBefore key to slot table for group
      KeyList list = (KeyList) keyListsByGroup.get(groupName);
      list.insert(idx);
      keyListsByGroup.put(groupName, list);
      return idx;
   }

   /**
    * Key list of a group.
    */
   public synchronized KeyList getKeyList(String groupName) {
      // Null for a group name never registered.
      return (KeyList) keyListsByGroup.get(groupName);
   }

   /**
    * Match hash key or create.
    */
   public synchronized HashKey getOrCreateHashKey(String name, String groupName) throws KeyTypeMismatchException {
      ContentKey key = findKey(name, groupName);
      if (key != null) {
         if (key.getType() != KeyType.HASH) {
            throw new KeyTypeMismatchException(message);
         }
         return (HashKey) key;
      }
      // Takes the next HASH index, which becomes the key's column in its HashStore row.
      KeyGroup grp = getOrCreateGroup(groupName);

      // create new index
      HashKey idx = new HashKey(name, grp);
      // addBefore key to slot table for group
      KeyList list = (KeyList) keyListsByGroup.get(groupName);
      list.insert(idx);
      keyListsByGroup.put(groupName, list);
      return idx;
   }

   public synchronized KeyGroup findGroup(String groupName) {
      return (KeyGroup) groupsByName.get(groupName);
   }

   public synchronized ContentKey findKey(String name, String groupName) {
      // get key list for group
      KeyList list = (KeyList) keyListsByGroup.get(groupName);
      // An unknown group has no keys, so null without creating the group.
      if (list == null) {
         return null;
      }
      // find name
      return list.find(name);
   }
}
