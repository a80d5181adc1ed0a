/*
 * Key whose one value is kept on the key itself and shared by every container.
 */
package org.cyvadex.ios.common.data;

public class SingleKey extends ContentKey {

   private static final long serialVersionUID = 1L;
   // Hold the naked content.
   public Object data;

   SingleKey(String name, KeyGroup group) {
      super(name, group, KeyType.SINGLE);
   }
}
