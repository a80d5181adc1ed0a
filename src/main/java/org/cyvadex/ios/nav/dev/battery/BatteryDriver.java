/*
 * Battery driver contract: a DeviceManager typed with DefaultConfiguration that adds no methods.
 */
package org.cyvadex.ios.nav.dev.battery;

import org.cyvadex.ios.common.dev.DefaultConfiguration;
import org.cyvadex.ios.common.dev.DeviceManager;

public interface BatteryDriver extends DeviceManager<DefaultConfiguration> { }
