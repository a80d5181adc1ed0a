/*
 * Supplies a GSM driver whose queries all return fixed values: connection, enabled, availability,
 * signal level and setMode all give 0, and data and adapter infos are null. The registration hooks
 * accept everything, so devices can attach to this driver. GSMDeviceImpl then reports them as not
 * ready, not active and not scanning, with a channel count of 0.
 */
package org.cyvadex.ios.nav.dev.gsm;

import org.cyvadex.ios.common.dev.CommandConfiguration;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.nav.data.GSMData;

public class GSMDriverImplJNI extends GSMDriverImpl {
    @Override
    public int isConnected(long lastUpdate) {
        return 0;
    }

    @Override
    public int setMode(long lastUpdate, int mode) {
        return 0;
    }

    @Override
    protected boolean isOpen(long lastUpdate) {
        return true;
    }

    @Override
    protected boolean canRegister(long protocol, String name) {
        return true;
    }

    @Override
    protected boolean canAddDevice(long protocol, CommandConfiguration configuration) {
        return true;
    }

    @Override
    public DeviceAdapterInfo[] getAdapterInfos() {
        return null;
    }

    @Override
    public int isEnabled(long lastUpdate) {
        return 0;
    }

    @Override
    public int getSignalLevel(long lastUpdate) {
        return 0;
    }

    @Override
    public int isAvailable(long lastUpdate) {
        return 0;
    }

    @Override
    public GSMData getData(long lastUpdate) {
        return null;
    }
}
