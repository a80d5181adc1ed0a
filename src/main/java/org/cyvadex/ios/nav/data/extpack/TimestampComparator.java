package org.cyvadex.ios.nav.data.extpack;

import java.util.Comparator;

import org.cyvadex.ios.nav.data.Data;

/**
 * {@link Comparator} implementation to compare {@link Data} objects
 * chronologically.
 */
class TimestampComparator implements Comparator<Data> {

  /** {@inheritDoc} */
  @Override
  public int compare(Data data1, Data data2) {
    return (int) Math.signum(data1.getTimeStamp() - data2.getTimeStamp());
  }
}
