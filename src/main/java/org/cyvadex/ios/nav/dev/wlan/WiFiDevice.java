/*
 * Declares a WLAN device that also acts as a frame handler, navigation device, measurement source
 * and scanner, plus accessors for its poll interval, delay, offset, scale, MAC address and
 * settings.
 */
package org.cyvadex.ios.nav.dev.wlan;

import org.cyvadex.ios.common.dev.DeviceSettings2;
import org.cyvadex.ios.nav.dev.FrameHandler;
import org.cyvadex.ios.nav.dev.MeasurementSource;
import org.cyvadex.ios.nav.dev.NavDevice;
import org.cyvadex.ios.nav.dev.ScanDevice;

public interface WiFiDevice extends FrameHandler,NavDevice,MeasurementSource,ScanDevice
{
	int getPollInterval();

	long getDelay();

	float getOffset();

	float getScale();

	long getMacAddress();

	DeviceSettings2 getSettings();
}
