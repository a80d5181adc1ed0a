package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.Comparator;

/** Упорядочиваем по убыванию End */
class DescendingEndComparator implements Comparator<SignalDelta> {
  /** Внешний класс */
  final LocationEstimator owner;

  /**
   * Конструктор класса.
   * @param owner внешний класс
   */
  DescendingEndComparator(final LocationEstimator owner) {
    this.owner = owner;
  }

  @Override
  public int compare(final SignalDelta s1, final SignalDelta s2) {
    return (int)Math.signum(s2.getEnd() - s1.getEnd());
  }
}
