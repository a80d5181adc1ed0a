package org.cyvadex.ios.common.dev;

/**
 * Abstract class for holding device configuration settings.
 */
public abstract class DeviceConfiguration {
  public static boolean debugFlag = false;

  private final DeviceType type;

  public DeviceConfiguration(DeviceType type) {
    this.type = type;
  }

  public DeviceType getType() {
    return type;
  }
}
