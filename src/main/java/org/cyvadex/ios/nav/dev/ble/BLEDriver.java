/*
 * Per-device queries keyed by the id that addDevice hands out, on top of a driver contract typed
 * to FastTimingConfiguration; BLEDeviceImpl reads the int results as 1 for true.
 */
package org.cyvadex.ios.nav.dev.ble;

import org.cyvadex.ios.common.dev.DriverInterface;
import org.cyvadex.ios.common.dev.FastTimingConfiguration;
import org.cyvadex.ios.nav.data.BLEData;

public abstract interface BLEDriver extends DriverInterface<FastTimingConfiguration> {
    public abstract int getState(long id);

    public abstract int setMode(long id, int mode);

    public abstract int getFlag(long id);

    public abstract int getSignalLevel(long id);

    public abstract boolean isEnabled(long id);
    BLEData getData(long id);

	long getDuration(long timestamp);
}
