/*
 * Shared base for GPS drivers; the public static sState is read and written by both device classes
 * and by the Android driver to change their behaviour.
 */
package org.cyvadex.ios.nav.dev.gps;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.dev.gps.GPSDeviceConfiguration;
import org.cyvadex.ios.nav.dev.DeviceManager;

public abstract class GPSDriverImpl extends DeviceManager<GPSDeviceConfiguration>
		implements GPSDriver {

	/**
	 * Starts at 0; GPSDeviceImpl.doInitialize may raise it, and a nonzero value disables
	 * configuration forwarding and the reporting of altitude.
	 */
	public static int sState;

	protected static final Logger LOG = Logger.getLogger(GPSDriverImpl.class);
	
}
