package org.cyvadex.ios.common.dev;

/**
 * Configuration for devices that don't require any extra settings.
 */
public class DefaultConfiguration extends DeviceConfiguration {

  public static int count;

  public DefaultConfiguration() {
    super(DeviceType.DEFAULT);
  }

}
