package org.cyvadex.ios.nav.dev.battery;

import org.cyvadex.ios.common.dev.DeviceInterface;

/**
 * Battery state device.
 */
public interface BatteryDevice extends DeviceInterface {
}
