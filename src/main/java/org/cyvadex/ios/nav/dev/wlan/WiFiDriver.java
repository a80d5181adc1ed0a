/*
 * Declares per-handle WiFi driver operations (scan data, MAC address, power mode range and state,
 * and RSSI) on a DriverInterface configured by DeviceSettings2.
 */
package org.cyvadex.ios.nav.dev.wlan;

import org.cyvadex.ios.common.dev.DeviceSettings2;
import org.cyvadex.ios.common.dev.DriverInterface;
import org.cyvadex.ios.nav.data.WLANData;

public interface WiFiDriver extends DriverInterface<DeviceSettings2> {
	WLANData getData(long handle);

	long getMacAddress2(long handle);

	int getMinPowerMode(long handle);

	int getMaxPowerMode(long handle);

	int getPowerMode(long handle);

	int setPowerMode(long handle, int mode);

	int getWiFiState(long handle);

	float getRssi2(long handle);
}
