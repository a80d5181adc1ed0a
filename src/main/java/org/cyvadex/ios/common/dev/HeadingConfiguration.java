/*
 * Tags a configuration as the heading type and carries a static enabled switch, false until set,
 * that all instances share.
 */
package org.cyvadex.ios.common.dev;

/**
 * Configuration for heading devices.
 */
public class HeadingConfiguration extends DeviceConfiguration {

  public static boolean enabled = false;

  public HeadingConfiguration() {
    super(DeviceType.HEADING);
  }

}
