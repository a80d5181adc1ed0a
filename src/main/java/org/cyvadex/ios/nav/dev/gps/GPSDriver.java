/*
 * Defines the per-device queries a GPS driver answers on top of DeviceManager registration. Each
 * id is the handle returned when a device is added, and most methods return integer codes that
 * callers compare with 1.
 */
package org.cyvadex.ios.nav.dev.gps;

import org.cyvadex.ios.common.dev.DeviceManager;
import org.cyvadex.ios.common.dev.gps.GPSDeviceConfiguration;
import org.cyvadex.ios.nav.data.GPSData;

public interface GPSDriver extends DeviceManager<GPSDeviceConfiguration> {

	int checkEnabled(long id);
	
	int setMode(long id, int mode);

	int getStatus(long id);

	int getProviderState(long id);

	int isProviderReady(long id);

	GPSData getLastData(long id);
	
}
