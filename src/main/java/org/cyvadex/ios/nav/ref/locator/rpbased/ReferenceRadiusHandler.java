/*
 * Parses the reference-point radius setting into owner, falling back to 15 on bad input, and then
 * notifies owner's pending listener whatever the outcome.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Ограничение радиуса использования опорной точки
 */
class ReferenceRadiusHandler implements ConfigListener {

  /** Внешний класс */
  final RdConfigListener owner;

  /**
   * Конструктор класса.
   * @param owner внешний класс
   */
  ReferenceRadiusHandler(final RdConfigListener owner) {
    this.owner = owner;
  }

  @Override
  public boolean onChange(final String key, final String value) {
    boolean res = false;
    try {
      // Any number not above zero is rejected: "0" or "-3" become 15 and return false, while
      // "20.5" is kept and returns true.
      owner.setRadius(Float.parseFloat(value));
      if (owner.getRadius() <= 0.0) {
        owner.getLogger().error(messages[2]);
        owner.setRadius(15.0f);
        res = false;
      } else {
        res = true;
      }
    } catch (final NumberFormatException e) {
      // The keyword held in messages[1], matched ignoring case, is the only way to get a radius of
      // 0, because a numeric 0 is replaced by 15; any other text gives 15 and false.
      if (messages[1].equalsIgnoreCase(value)) {
        owner.setRadius(0.0f);
        res = true;
      } else {
        owner.getLogger().error(messages[0]);
        owner.setRadius(15.0f);
        res = false;
      }
    }
    // Runs after every outcome, including rejected values, so the listener always sees the radius
    // actually stored.
    if (owner.getPendingListener() != null) {
      owner.notifyListener(owner.getPendingListener());
    }
    return res;
  }

  private static final String[] messages;

  static {
    final String[] x = new String[3];
    String s = "";
    int step = -1;
    int index = 0;
    decode: do {
      final char[] cs = s.toCharArray();
      for (int pos = 0, len = cs.length; len > pos; ++pos) {
        char c;
        switch (pos % 5) {
        default:
          c = 98;
          break;
        case 1:
          c = 116;
          break;
        case 2:
          c = 44;
          break;
        case 3:
          c = 81;
          break;
        case 0:
          c = 14;
          break;
        }
        cs[pos] ^= c;
      }
      final String decoded = new String(cs).intern();
      switch (step) {
      case 0:
        x[index] = decoded;
        s = "";
        index = 2;
        step = 1;
        break;
      default:
        x[index] = decoded;
        s = "";
        index = 1;
        step = 0;
        break;
      case 1:
        x[index] = decoded;
        messages = x;
        break decode;
      }
    } while (true);
  }
}
