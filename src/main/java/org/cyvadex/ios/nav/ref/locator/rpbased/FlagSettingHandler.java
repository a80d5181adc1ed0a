package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Обработчик для настройки параметра использования ранее неизвестных адресов
 */
class FlagSettingHandler implements ConfigListener {
  /** Внешний класс */
  final ReferenceLocator owner;

  /**
   * Конструктор класса.
   * @param owner внешний класс
   */
  FlagSettingHandler(final ReferenceLocator owner) {
    this.owner = owner;
  }

  @Override
  public boolean onChange(final String key, final String value) {
    boolean res;
    // Если настройка успешно прочитана, то заносим ее значение
    try {
      ReferenceLocator.setWeightPgs(owner, Float.parseFloat(value));
      ReferenceLocator.setUseUnmatchedA(owner, ReferenceLocator.getWeightPgs(owner) != 0.0f);
      res = true;
      // Настройка некорректна, поэтому ничего не заносим
    } catch (final NumberFormatException e) {
      ReferenceLocator.getLogger().warn(message);
      res = false;
    }
    return res;
  }

  private static final String message;

  static {
    final char[] cs = "".toCharArray();
    for (int pos = 0, len = cs.length; len > pos; ++pos) {
      char c;
      switch (pos % 5) {
      case 0:
        c = 59;
        break;
      case 1:
        c = 113;
        break;
      case 2:
        c = 32;
        break;
      case 3:
        c = 63;
        break;
      default:
        c = 41;
        break;
      }
      cs[pos] ^= c;
    }
    message = new String(cs).intern();
  }
}
