/*
 * Listens for a configuration change and turns its value into the loop flag of the DataReplayer it
 * was built with.
 */
package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.conf.ConfigListener;

/* ------------------------------------------------------------------------------------------- */
final class BooleanConfigHandler implements ConfigListener {
   final DataReplayer outer;

   BooleanConfigHandler(final DataReplayer o) {
      super();
      this.outer = o;
   }

   @Override
   public boolean onChange(final String name, final String value) {
      // Boolean.parseBoolean gives true only for "true" in any letter case, so any other text,
      // null included, turns looping off.
      final boolean b = Boolean.parseBoolean(value);
      DataReplayer.setLoop(this.outer, b);
      // Reports the change as handled whatever the value was.
      return true;
   }
}
