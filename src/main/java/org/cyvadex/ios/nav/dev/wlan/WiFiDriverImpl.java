/*
 * Common WiFi driver base. When the static debugFlag is nonzero, WiFiDeviceImplSim falls through
 * its early returns and logs an extra error message.
 */
package org.cyvadex.ios.nav.dev.wlan;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.dev.DeviceSettings2;
import org.cyvadex.ios.nav.dev.ScanningDeviceManager;

public abstract class WiFiDriverImpl extends ScanningDeviceManager<DeviceSettings2> implements WiFiDriver {

	protected static final Logger log4 = Logger.getLogger(WiFiDriverImpl.class);
	public static int debugFlag = 0;
}
