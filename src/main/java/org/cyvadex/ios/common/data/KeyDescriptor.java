/*
 * Holds six string fields (target, path, kind, source, scope, key) with value equality, a matching
 * hashCode, and a labelled text form built from seven strings prepared once in the static
 * initializer. Beyond their results, hashCode increments the shared DataContainer.guardFlag
 * whenever StartupFlags.guardToggle is set, and toString flips StartupFlags.guardToggle whenever
 * guardFlag is nonzero. Calling these methods therefore changes state that DataContainer and
 * KeyRegistry read.
 */
package org.cyvadex.ios.common.data;

import org.cyvadex.ios.common.startup.StartupFlags;

/**
 * Plain value holder describing a key.
 */
public class KeyDescriptor {

   private static final String[] strings;
   static {
      // Runs seven passes: the switch moves index from -1 through 5, storing one prepared string
      // per pass into slots 0 to 6, and the last case publishes the array and leaves both the
      // switch and the loop.
      String[] initStrings = new String[7];
      String buffer = "";
      int index = -1;
      while (true) {
         {
            char[] chars = buffer.toCharArray();
            for (int i = 0, l = chars.length; l > i; i += 1) {
               // Each character is XORed with a five-character mask that repeats by position.
               chars[i] = (char) (chars[i] ^ "w\bE\f3".charAt(i % 5));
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
                  buffer = "";
                  index = 3;
                  continue;
               case 3:
                  initStrings[4] = buffer;
                  index = 4;
                  buffer = "";
                  continue;
               case 4:
                  initStrings[5] = buffer;
                  index = 5;
                  buffer = "";
                  continue;
               case 5:
                  initStrings[6] = buffer;
                  strings = initStrings;
                  break;
            }
            break;
         }
      }
   }
   private String target;
   private String path;
   private String kind;
   private String source;
   private String scope;
   private String key;

   /**
    * Compares fields allowing nulls: a null field matches only null, while guardFlag is zero;
    * otherwise String.equals decides, so a non-null field never matches null.
    */
   private boolean fieldsEqual(String a, String b) {
      if (a == null) {
         if (b != null) {
            return false;
         }
         if (DataContainer.guardFlag == 0) {
            return true;
         }
      }
      return a.equals(b);
   }

   public final String getKind() {
      return kind;
   }

   public final void setKind(String kind) {
      this.kind = kind;
   }

   public final String getSource() {
      return source;
   }

   public final void setSource(String source) {
      this.source = source;
   }

   public final String getKey() {
      return key;
   }

   public final void setKey(String name) {
      this.key = name;
   }

   public final String getTarget() {
      return target;
   }

   public final void setScope(String scope) {
      this.scope = scope;
   }

   public final void setTarget(String target) {
      this.target = target;
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }

      if (null == obj || getClass() != obj.getClass()) {
         return false;
      }

      KeyDescriptor kd = (KeyDescriptor) obj;

      // All six fields must match, and the chain stops at the first difference.
      return fieldsEqual(target, kd.target) && fieldsEqual(path, kd.path)
              && fieldsEqual(kind, kd.kind) && fieldsEqual(source, kd.source) && fieldsEqual(scope, kd.scope) && fieldsEqual(key, kd.key);
   }

   @Override
   public final int hashCode() {
      int flag = DataContainer.guardFlag;
      int result = 1;
      // Combines the same six fields that equals uses with multiplier 31, counting null as 0, so
      // equal descriptors hash equally; with every field null the result is 31^6 = 887503681.
      result = 31 * result + (target != null ? target.hashCode() : 0);
      result = 31 * result + (path != null ? path.hashCode() : 0);
      result = 31 * result + (kind != null ? kind.hashCode() : 0);
      result = 31 * result + (source != null ? source.hashCode() : 0);
      result = 31 * result + (scope != null ? scope.hashCode() : 0);
      result = 31 * result + (key != null ? key.hashCode() : 0);
      // The raised value is written back to the shared counter, so each hash taken while
      // guardToggle is true raises guardFlag by one.
      if (StartupFlags.guardToggle) {
         flag++;
         DataContainer.guardFlag = flag;
      }
      return result;
   }

   @Override
   public final String toString() {
      // guardFlag is sampled before the text is built, and that snapshot decides the toggle at the
      // end.
      int flag = DataContainer.guardFlag;
      // A prefix, then source, key, scope, kind, path and target, each preceded by its own label;
      // a null field appears as the text "null".
      String prefix = strings[6];
      StringBuilder buffer = new StringBuilder();
      buffer.append(prefix);
      buffer.append(strings[1]);
      buffer.append(source);
      buffer.append(strings[5]);
      buffer.append(key);
      buffer.append(strings[2]);
      buffer.append(scope);
      buffer.append(strings[0]);
      buffer.append(kind);
      buffer.append(strings[4]);
      buffer.append(path);
      buffer.append(strings[3]);
      buffer.append(target);
      if (flag != 0) {
         StartupFlags.guardToggle ^= true;
      }
      return buffer.toString();
   }
}
