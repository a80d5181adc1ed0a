/*
 * Parses the weighting scale setting into owner, using 2.0 when the value is bad and positive
 * infinity for one keyword.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Обработчик настройки весовых коэффициентов
 */
class ScaleSettingHandler implements ConfigListener {
  /** Внешний класс */
  final RdConfigListener owner;

  /**
   * Конструктор класса.
   * @param owner внешний класс
   */
  ScaleSettingHandler(final RdConfigListener owner) {
    this.owner = owner;
  }

  @Override
  public boolean onChange(final String key, final String value) {
    boolean res = false;
    try {
      owner.setScale(Float.parseFloat(value));
      // Zero or negative numbers are replaced by 2.0 but still return true, unlike non-numeric
      // text: "0" gives 2.0 and true, while "abc" gives 2.0 and false.
      if (owner.getScale() <= 0.0) {
        owner.getLogger().error(messages[0]);
        owner.setScale(2.0f);
      }
      res = true;
    } catch (final NumberFormatException e) {
      // Text that lower-cases to the keyword in messages[1] sets an unlimited scale (positive
      // infinity) and is accepted.
      res = messages[1].equals(value.toLowerCase());
      if (res) {
        owner.setScale(Float.POSITIVE_INFINITY);
      } else {
        owner.getLogger().error(messages[0]);
        owner.setScale(2.0f);
        res = false;
      }
    }
    return res;
  }

  private static final String[] messages;

  static {
    final String[] x = new String[2];
    String s = "";
    int step = -1;
    int index = 0;
    decode: do {
      final char[] cs = s.toCharArray();
      for (int pos = 0, len = cs.length; len > pos; ++pos) {
        char c;
        switch (pos % 5) {
        case 2:
          c = 5;
          break;
        case 1:
          c = 37;
          break;
        case 3:
          c = 116;
          break;
        case 0:
          c = 86;
          break;
        default:
          c = 25;
          break;
        }
        cs[pos] ^= c;
      }
      final String decoded = new String(cs).intern();
      switch (step) {
      case 0:
        x[index] = decoded;
        messages = x;
        break decode;
      default:
        x[index] = decoded;
        s = "";
        index = 1;
        step = 0;
        break;
      }
    } while (true);
  }

}
