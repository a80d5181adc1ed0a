/*
 * Declares the per-device queries an accelerometer driver answers, each keyed by a device id, with
 * int status codes and a read of the device's AccelerationData.
 */
package org.cyvadex.ios.nav.dev.acceleration;

import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.common.dev.DeviceManager;
import org.cyvadex.ios.nav.data.AccelerationData;

public interface AccelerationDriver
		extends DeviceManager<SerialConfiguration> {
		int isActive(long id);
		int setMode(long id, int channel);
		int isSupported(long id);
		int getAccuracy(long id);
		int isReady(long id);
		AccelerationData getData(long id);
	}
