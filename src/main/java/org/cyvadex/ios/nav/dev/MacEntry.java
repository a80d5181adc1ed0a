/*
 * Holds one MAC, its RSSI reading per pack slot and the number of readings added for it.
 */
package org.cyvadex.ios.nav.dev;

public class MacEntry {
   long   mac;
   float[] rssi;
   int      count;
   final RssiMatrix owner;

   protected MacEntry(final RssiMatrix o) {
      super();
      this.owner = o;
   }
}
