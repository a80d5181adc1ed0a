/*
 * Handles configuration events for an AveragingLocator; only refresh does any work, the loaded and
 * changed callbacks just return true. onRefresh logs a fixed message and starts a LocatorStarter
 * when the owner has a processor that is not busy. The running flag is read and written inside the
 * synchronized onRefresh, and release clears it.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigValueListener;

class ConfigWatcher implements ConfigValueListener {
   private static final String message;
   private boolean running;
   final AveragingLocator owner;

   // decodes the log message
   static {
      // Each character is XOR-ed with a key picked by its position modulo 5, and the result is
      // interned once when the class loads.
      char[] chars = ""
            .toCharArray();
      int length = chars.length;
      for ( int pos = 0; length > pos; pos++ ) {
         char c = chars[pos];
         int mod = pos % 5;
         chars[pos] = (char)( c ^ ( mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 30 : 14 : 32 : 119 : 112 ) );
      }
      message = new String( chars ).intern();
   }
   public ConfigWatcher( AveragingLocator aveLoc ) {
      this.owner = aveLoc;
   }
   static AveragingLocator getOwner( ConfigWatcher watcher ) {
      return watcher.owner;
   }
   @Override public boolean onValueLoaded( String key, String value ) {
      return true;
   }
   public void release() {
      this.running = false;
   }
   @Override public boolean onChange( String key, String value ) {
      return true;
   }
   @Override public synchronized boolean onRefresh( String key ) {
      // While the flag is set, a refresh returns true at once without logging or starting
      // anything.
      if ( this.running ) {
         return true;
      }
      AveragingLocator.getLog().info( message );
      this.running = true;
      // A refresh with no processor selected, or with a busy one, only logs.
      if ( ( AveragingLocator.getProcessor( this.owner ) != null ) && ( !AveragingLocator.getProcessor( this.owner ).isBusy() ) ) {
         new LocatorStarter( this ).start();
      }
      this.running = false;
      return true;
   }
}
