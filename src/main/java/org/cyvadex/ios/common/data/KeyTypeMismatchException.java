/*
 * Checked exception the registry throws when a key name is requested under a type other than its
 * registered one.
 */
package org.cyvadex.ios.common.data;

public class KeyTypeMismatchException extends Exception {

   private static final long serialVersionUID = 1L;

   public KeyTypeMismatchException() {
   }

   public KeyTypeMismatchException(String message) {
      super(message);
   }
}
