/*
 * Lifecycle-managed source that supplies WLAN data and GPS data for a requested timestamp.
 */
package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.startup.Lifecycle;
import org.cyvadex.ios.nav.data.GPSData;
import org.cyvadex.ios.nav.data.WLANData;

public interface PositionSource extends Lifecycle {

	//query WiFi data
	public WLANData getWlanData(long timestamp);

	//query GPS position
	public GPSData  getGpsData(long timestamp);
}
