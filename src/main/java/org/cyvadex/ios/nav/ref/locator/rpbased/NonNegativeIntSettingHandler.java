package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/** Обработчик для числовых настроек - не отрицательные */
class NonNegativeIntSettingHandler implements ConfigListener {
  /** Сообщение */
  private static final String message;

  /** Внешний класс */
  final RdConfigListener owner;

  /**
   * Конструктор класса.
   * @param owner внешний класс
   */
  NonNegativeIntSettingHandler(final RdConfigListener owner) {
    this.owner = owner;
  }

  @Override
  public boolean onChange(final String key, final String value) {
    boolean res;
    // Если настройка успешно прочитана, то заносим ее значение
    try {
      owner.setCount(Integer.parseInt(value));
      // Если настройка имеет ошибочное числовое значение,
      // то сбрасываем ее в 0
      if (owner.getCount() < 0) {
        owner.getLogger().error(message);
        owner.setCount(0);
        res = false;
      } else {
        res = true;
      }
      // Настройка некорректна, поэтому сбрасываем ее в 0
    } catch (final NumberFormatException e) {
      owner.getLogger().error(message);
      owner.setCount(0);
      res = false;
    }
    return res;
  }

  static {
    final char[] cs = "".toCharArray();
    for (int pos = 0, len = cs.length; len > pos; ++pos) {
      char c;
      switch (pos % 5) {
      case 1:
        c = 34;
        break;
      case 3:
        c = 84;
        break;
      case 2:
        c = 75;
        break;
      case 0:
        c = 46;
        break;
      default:
        c = 106;
        break;
      }
      cs[pos] ^= c;
    }
    message = new String(cs).intern();
  }

}
