package org.cyvadex.ios.common.data;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class KeyType implements Serializable {

   private static final long serialVersionUID = 1L;
   private final transient String label;
   private static final String[] strings;

   static {
      String[] initStrings = new String[4];
      String buffer = "";
      int index = -1;
      while (true) {
         {
            char[] chars = buffer.toCharArray();
            for (int i = 0, l = chars.length; l > i; i += 1) {
               chars[i] = (char) (chars[i] ^ "fzTr\u000e".charAt(i % 5));
            }
            buffer = new String(chars).intern();
            switch (index) {
               default:
                  initStrings[0] = buffer;
                  buffer = "";
                  index = 0;
                  continue;
               case 0:
                  initStrings[1] = buffer;
                  buffer = "";
                  index = 1;
                  continue;
               case 1:
                  initStrings[2] = buffer;
                  buffer = "";
                  index = 2;
                  continue;
               case 2:
                  initStrings[3] = buffer;
                  strings = initStrings;
                  break;
            }
            break;
         }
      }
   }
   final private int ordinal = nextOrdinal++;
   public static final KeyType HASH = new KeyType(KeyType.strings[2]);
   public static final KeyType FIELD = new KeyType(KeyType.strings[0]);
   public static final KeyType OTHER = new KeyType(KeyType.strings[1]);
   public static final KeyType SINGLE = new KeyType(KeyType.strings[3]);
   private static final KeyType[] VALUES = {HASH, FIELD, OTHER, SINGLE};
   private static int nextOrdinal = 0;

   private KeyType(String label) {
      this.label = label;
   }

   private Object readResolve() throws ObjectStreamException {
      return VALUES[ordinal];
   }

   @Override
   public String toString() {
      return label;
   }
}
