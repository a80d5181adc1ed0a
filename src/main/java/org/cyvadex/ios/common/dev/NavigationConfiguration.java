package org.cyvadex.ios.common.dev;

import org.cyvadex.ios.nav.dev.AsyncDispatcher;

/**
 * Configuration for devices involved in navigation.
 */
public class NavigationConfiguration extends DeviceConfiguration {

  private AsyncDispatcher navConfig;

  public NavigationConfiguration(DeviceType type) {
    super(type);
  }

  /**
   * Returns the AsyncDispatcher configuration object.
   * <p>
   * This will return <code>null</code> if this navConfig is 
   * never set.
   */
  public AsyncDispatcher getNavConfig() {
    return navConfig;
  }

  /**
   * Sets the AsyncDispatcher configuration object.
   */
  public void setNavConfig(AsyncDispatcher navConfig) {
    this.navConfig = navConfig;
  }
}
