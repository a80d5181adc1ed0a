package org.cyvadex.ios.common.dev;

/**
 * Configuration without a device type.
 */
public class BaseConfiguration extends DeviceConfiguration {

  // ////////////////////////////
  // CONSTRUCTORS
  // ////////////////////////////

  protected BaseConfiguration() {
    super(null);
  }

}
