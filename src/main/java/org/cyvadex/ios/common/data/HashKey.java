package org.cyvadex.ios.common.data;

public class HashKey extends ContentKey {

   private static final long serialVersionUID = 1L;

   /**
    * Constructs a new key and assigns next available index.
    */
   HashKey(String name, KeyGroup group) {
      super(name, group, KeyType.HASH);
   }
}
