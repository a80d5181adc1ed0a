package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Обработчик для настройки списка адресов
 */
class ForwardingSettingHandler implements ConfigListener {
  /** Внешний класс */
  final ReferenceLocator owner;

  /**
   * Конструктор класса.
   * @param owner внешний класс
   */
  ForwardingSettingHandler(final ReferenceLocator owner) {
    this.owner = owner;
  }

  @Override
  public boolean onChange(final String key, final String value) {
    ReferenceLocator.parseMacsInto(owner, value, ReferenceLocator.getKnownMacs(owner));
    return true;
  }

}
