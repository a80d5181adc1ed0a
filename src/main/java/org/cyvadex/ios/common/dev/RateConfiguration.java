/*
 * Tags a configuration as the rate type and carries a static count shared by all instances.
 */
package org.cyvadex.ios.common.dev;

/**
 * Configuration for rate devices.
 */
public class RateConfiguration extends DeviceConfiguration {

  public static int count;

  public RateConfiguration() {
    super(DeviceType.RATE);
  }
}
