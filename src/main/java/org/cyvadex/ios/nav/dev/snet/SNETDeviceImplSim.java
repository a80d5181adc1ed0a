/*
 * Implements the SNET device contract without a driver: every method returns a fixed answer.
 * Callers get zero channels, null data, configuration and measurement pack, and false from each
 * status, capability and configure call. Two constructors allow the class to be built with no
 * arguments, or with the name, priority and adapter info passed on to ManagedDevice.
 */
package org.cyvadex.ios.nav.dev.snet;

import org.cyvadex.ios.common.Marker3;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.DeviceConfiguration;
import org.cyvadex.ios.common.dev.ManagedDevice;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.dev.MeasurementPack;

public class SNETDeviceImplSim extends ManagedDevice implements SNETDevice {
    public SNETDeviceImplSim() {
    }

    public SNETDeviceImplSim(String name, Integer priority, DeviceAdapterInfo deviceAdapterInfo) {
        super(name, priority, deviceAdapterInfo);
    }

    @Override
    public final int getChannelCount() {
        // Zero is inside the -1..5 range that SNETDeviceImpl reports, so callers treating -1 as
        // unknown see a valid count.
        return 0;
    }

    @Override
    public final Data getData() {
        return null;
    }

    @Override
    public final boolean isReady2() {
        return false;
    }

    @Override
    public final boolean supportsChannel(int id) {
        return false;
    }

    @Override
    public final MeasurementPack getMeasurementPack() {
        return null;
    }

    @Override
    public final boolean isScanning() {
        return false;
    }

    @Override
    public final boolean canHandle(Marker3 marker) {
        return false;
    }

    @Override
    public final boolean isActive2() {
        return false;
    }

    public final boolean configure(DeviceConfiguration config) {
        // The configuration is neither stored nor forwarded, so getConfiguration still returns
        // null after this call.
        return false;
    }

    @Override
    public final DeviceConfiguration getConfiguration() {
        return null;
    }

    @Override
    public final boolean supports(Marker3 marker) {
        return false;
    }


}//class closed
