/*
 * Per-device queries keyed by the id from addDevice, over a driver contract typed to
 * SlowTimingConfiguration; BluetoothDeviceImpl treats each int result equal to 1 as true.
 */
package org.cyvadex.ios.nav.dev.bluetooth;

import org.cyvadex.ios.common.dev.DriverInterface;
import org.cyvadex.ios.common.dev.SlowTimingConfiguration;
import org.cyvadex.ios.nav.data.BluetoothData;

public abstract interface BluetoothDriver extends DriverInterface<SlowTimingConfiguration> {
    public abstract int getState(long id);

    public abstract int setMode(long id, int mode);

    public abstract int getFlag(long id);

    public abstract int getSignalLevel(long id);

    public abstract boolean isEnabled(long id);
    BluetoothData getData(long id);

	long getDuration(long timestamp);
}
