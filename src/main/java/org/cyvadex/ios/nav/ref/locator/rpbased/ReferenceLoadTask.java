/*
 * Loads the reference-point database into the navigator as a deferred task. The configuration
 * callbacks store the setting value and queue this task on navigator.runner. The runner later
 * calls isValid, which rebuilds navigator.rdCache from that value and fills it from the registered
 * ReferenceProvider. Only onValueLoaded creates the cache directly, and it loads no data.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.conf.ConfigValueListener;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.Validatable;
import org.cyvadex.ios.nav.ref.ReferenceProvider;

/**
 * Задача загрузки БД опорных точек
 */
public class ReferenceLoadTask implements ConfigValueListener, Validatable {
  /** Настройки БД опорных точек */
  private String value;
  /** Навигатор опорными точками */
  final DivReferencePointNavigator navigator;

  /**
   * Конструктор класса.
   * @param navigator навигатор
   */
  public ReferenceLoadTask(final DivReferencePointNavigator navigator) {
    this.navigator = navigator;
  }

  @Override
  public final boolean isValid() {
    // A new cache is built on every attempt, so each retry replaces the cache made by the previous
    // call.
    navigator.rdCache = LocatorFactory2.create(value);
    final String path = messages[1];
    Configuration2.addValue(path, "");
    // When no provider is registered, false is returned; under NavigatorWorker.flushPending this
    // keeps the task queued for the next flush.
    final ReferenceProvider provider = (ReferenceProvider)RegistryFacade.lookup(ReferenceProvider.class);
    if (provider == null) {
      DivReferencePointNavigator.getLogger().warn(messages[0]);
      return false;
    }
    navigator.rdCache.loadDataset(provider.buildReferenceData());
    return true;
  }

  @Override
  public final boolean onRefresh(final String path) {
    // Queues the task again without changing value, so the reload uses the last stored setting.
    navigator.runner.enqueue(this);
    return true;
  }

  @Override
  public final boolean onChange(final String path, final String value) {
    this.value = value;
    navigator.runner.enqueue(this);
    return true;
  }

  @Override
  public final boolean onValueLoaded(final String path, final String value) {
    // Creates the cache at once but loads no data into it and queues nothing.
    this.value = value;
    navigator.rdCache = LocatorFactory2.create(value);
    return true;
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
        case 0:
        case 1:
          c = 93;
          break;
        case 2:
          c = 35;
          break;
        case 3:
          c = 84;
          break;
        default:
          c = 124;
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
