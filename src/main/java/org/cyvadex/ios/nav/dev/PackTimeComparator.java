/*
 * Orders measurement packs by ascending timestamp, for the DataReplayer it is built with.
 */
package org.cyvadex.ios.nav.dev;

import java.util.Comparator;

class PackTimeComparator implements Comparator<MeasurementPack> {
   final DataReplayer outer;

   PackTimeComparator(final DataReplayer o) {
      this.outer = o;
   }

   /**
    * Comparing boxed Long values avoids the overflow that subtracting two timestamps could cause.
    */
   public int compare(final MeasurementPack o1, final MeasurementPack o2) {
      Long a = Long.valueOf(o1.timestamp);
      Long b = Long.valueOf(o2.timestamp);
      final int rc = a.compareTo(b);
      return(rc);
   }
}
