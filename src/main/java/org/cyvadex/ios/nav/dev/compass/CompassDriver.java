/*
 * Per-device queries keyed by the id from addDevice over a SerialConfiguration device manager,
 * with an int enabled state and no duration query.
 */
package org.cyvadex.ios.nav.dev.compass;

import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.common.dev.DeviceManager;
import org.cyvadex.ios.nav.data.CompassData;

public abstract interface CompassDriver extends DeviceManager<SerialConfiguration> {
    public abstract int getState(long id);

    public abstract int setMode(long id, int mode);

    public abstract int getFlag(long id);

    public abstract int getSignalLevel(long id);

    public abstract int getEnabledState(long id);
    CompassData getData(long id);
}
