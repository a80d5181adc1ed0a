/*
 * Combines the navigation, measurement-source and scan device roles and adds five getters, which
 * RSSDeviceImpl fills from a WiFi or BLE device.
 */
package org.cyvadex.ios.nav.dev.rss;

import org.cyvadex.ios.nav.dev.MeasurementSource;
import org.cyvadex.ios.nav.dev.NavDevice;
import org.cyvadex.ios.nav.dev.ScanDevice;

public interface RSSDevice extends NavDevice, MeasurementSource, ScanDevice{
	float getMinRssi();

	int getSampleCount();

	long getLastUpdateTime();

	float tryInitialize();

	long getAverageRssi();

}
