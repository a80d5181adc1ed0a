/*
 * Orders Data objects by ascending timestamp, for sorting by the DataReplayer it is built with.
 */
package org.cyvadex.ios.nav.dev;

import java.util.Comparator;

import org.cyvadex.ios.nav.data.Data;

class DataTimeComparator implements Comparator<Data> {
   final DataReplayer outer;

   DataTimeComparator(final DataReplayer o) {
      this.outer = o;
   }

   /**
    * Comparing boxed Long values avoids the overflow that subtracting two timestamps could cause.
    */
   public int compare(final Data o1, final Data o2) {
      Long a = Long.valueOf(o1.getTimeStamp());
      Long b = Long.valueOf(o2.getTimeStamp());
      final int rc = a.compareTo(b);
      return(rc);
   }
}
