/*
 * Shared base for battery drivers, giving them one class logger and a static simulated flag shared
 * by all instances.
 */
package org.cyvadex.ios.nav.dev.battery;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.dev.DefaultConfiguration;
import org.cyvadex.ios.nav.dev.DeviceManager;

public abstract class BatteryDriverImpl extends DeviceManager<DefaultConfiguration> implements BatteryDriver {
	protected static final Logger logger = Logger.getLogger(BatteryDriverImpl.class);
	public static boolean simulated;
}
