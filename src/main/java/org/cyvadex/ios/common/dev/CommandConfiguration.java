/*
 * Tags a device configuration as the command type and carries a static enabled switch that all
 * instances share.
 */
package org.cyvadex.ios.common.dev;

/**
 * Configuration for command devices.
 */
public class CommandConfiguration extends DeviceConfiguration {

  public static boolean enabled = false;

  public CommandConfiguration() {
    super(DeviceType.COMMAND);
  }

}
