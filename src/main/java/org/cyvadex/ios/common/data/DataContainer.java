/*
 * Holds one record's values for a KeyGroup. FIELD values live in an array indexed by each key's
 * keyIndex, while HASH and SINGLE values are handed to the KeyRegistry, which files them under the
 * container id or on the key itself. Custom serialization writes only non-null values as key/value
 * pairs; on reading, it looks each key up again by name, group and type, so slot indexes come from
 * the local registry. The public static guardFlag is shared state that KeyRegistry and
 * KeyDescriptor also read or change.
 */
package org.cyvadex.ios.common.data;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.IdGenerator;

public class DataContainer implements Serializable {

   private static final long serialVersionUID = -9083202196060213639L;
   /** Base Id for all containers. */
   protected long id = IdGenerator.nextId();
   /** Key Group defines container key set. */
   protected transient KeyGroup group;
   /** Container can provide inner data storage. */
   protected transient Serializable[] values;
   /**
    * Log4j Logger for this class
    */
   private static final transient Logger log = Logger.getLogger(DataContainer.class);

   public DataContainer(KeyGroup group) {
      this.group = group;
      // The array is sized to the group's field count at this moment; field keys created later get
      // indexes past its end, which getValue answers with null and ensureCapacity grows to fit.
      values = new Serializable[group.fieldCount];
   }

   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      // The layout mirrors writeObject: pair count, id, group name, then the pairs. The id must be
      // restored before any value is set, because HASH values are filed in the registry under this
      // id.
      int count = in.readInt();
      this.id = in.readLong();
      String groupName = (String) in.readObject();
      KeyRegistry kr = KeyRegistry.getInstance();
      // The group is found or created by name, so a container can be read before any local code
      // has registered that group.
      this.group = kr.getOrCreateGroup(groupName);
      this.values = new Serializable[group.fieldCount];
      for (int i = 0; i < count; ++i) {
         try {
            ContentKey pKey = (ContentKey) in.readObject();
            // The streamed key's indexes are transient and arrive as zero, so the live key is
            // fetched by name, group name and type; a name unknown here is created, which extends
            // the group.
            ContentKey dKey = kr.getOrCreateKey(pKey.getName(), pKey.group.getGroupName(), pKey.getType());
            Serializable val = (Serializable) in.readObject();
            if (val != null) {
               this.setValue(dKey, val);
            }
         } catch (EOFException ex) {
            // A stream shorter than the written count ends reading quietly, keeping the pairs
            // already read.
            log.trace(strings[1], ex);
            break;
         } catch (KeyTypeMismatchException ex) {
            // A name registered locally under another type stops reading, and the remaining pairs
            // are left unread.
            log.fatal(strings[0], ex);
            break;
         }
      }
   }

   private void writeObject(ObjectOutputStream out) throws IOException {
      KeyRegistry kr = KeyRegistry.getInstance();
      // Keys are walked in the KeyList's name order, so pairs are written sorted by key name.
      KeyList kl = kr.getKeyList(group.getGroupName());
      int count = 0;
      // A first pass counts non-null values so the count can precede the pairs; e.g. three keys
      // holding x, null and y write count 2 and then two pairs. SINGLE values come from the key,
      // so every container written carries that shared value.
      for (int i = 0; i < kl.size(); ++i) {
         ContentKey k = kl.getAt(i);
         Serializable v = this.getValue(k);
         if (v != null) {
            ++count;
         }
      }
      out.writeInt(count);
      out.writeLong(this.id);
      out.writeObject(group.getGroupName());
      for (int i = 0; i < kl.size(); ++i) {
         ContentKey k = kl.getAt(i);
         Serializable v = this.getValue(k);
         if (v != null) {
            out.writeObject(k);
            out.writeObject(v);
         }
      }
   }

   /**
    * Get the globalId for this data container.
    */
   public long getId() {
      return this.id;
   }

   /**
    * Get container value using name as key.
    */
   public synchronized Serializable getByName(String name) {
      if (name == null || name.length() == 0) {
         return null;
      }
      // get or create the field key.
      KeyRegistry kr = KeyRegistry.getInstance();
      try {
         // Any name is treated as a FIELD key and registered in the group if new, which raises the
         // group's field count; a name already used by a HASH or SINGLE key logs the mismatch and
         // gives null.
         FieldKey k = kr.getOrCreateFieldKey(name, group.getGroupName());
         // getValue content value by key.
         return getValue(k);
      } catch (KeyTypeMismatchException ex) {
         log.error(ex);
         return null;
      }
   }

   public synchronized Serializable getValue(ContentKey key) {
      if (key == null) {
         return null;
      }
      // HASH and SINGLE values never sit in the values array; the registry holds them.
      if (key.type == KeyType.HASH || key.type == KeyType.SINGLE) {
         KeyRegistry kr = KeyRegistry.getInstance();
         return (Serializable) kr.getData(this, key);
      }
      FieldKey idx = (FieldKey) key;
      // A field key created after this container was sized has no value here yet, so null instead
      // of an index error.
      if (idx.keyIndex >= values.length) {
         return null;
      }
      if (idx.keyIndex == 0 && values.length == 0) {
         return null;
      }
      return values[idx.keyIndex];
   }

   public synchronized void setValue(ContentKey key, Serializable value) {
      if (key == null) {
         return;
      }
      // HASH and SINGLE keys are stored by the registry; while guardFlag is zero the method ends
      // there and the array is untouched.
      if (key.type == KeyType.HASH || key.type == KeyType.SINGLE) {
         KeyRegistry kr = KeyRegistry.getInstance();
         kr.putData(this, key, value);
         if (guardFlag == 0) {
            return;
         }
      }
      FieldKey idx = (FieldKey) key;
      // The array is grown before the store, so a key newer than the container fits.
      ensureCapacity(idx);
      values[idx.keyIndex] = value;
   }

   void ensureCapacity(FieldKey key) {
      if (key.keyIndex >= values.length) {
         // The array grows straight to the group's current field count, not one past the index;
         // e.g. length 2, fieldCount now 5, key index 2: the new length is 5, with the first two
         // entries copied.
         Serializable[] newValues = new Serializable[key.group.fieldCount];
         System.arraycopy(values, 0, newValues, 0, values.length);
         values = newValues;
      }
   }
   public static int guardFlag = 0;
   private static final String[] strings;
   static {
      // Builds the two log messages used by readObject, XORing each character with a repeating
      // five-character mask; the loop runs twice, filling index 0 and then index 1.
      String[] tempStrings = new String[2];
      String cookedString = "";
      int counter = -1;
      for (;;) {
         {
            char[] array = cookedString.toCharArray();
            for (int i = 0, l = array.length; l > i; i += 1) {
               array[i] = (char) (array[i] ^ "uITb_".charAt(i % 5));
            }
            cookedString = new String(array).intern();
            if (counter == 0) {
               tempStrings[1] = cookedString;
               break;
            }
            tempStrings[0] = cookedString;
            cookedString = "";
            counter++;
         }
      }
      strings = tempStrings;
   }
}
