/*
 * Extends the navigation, measurement-source and scanning device contracts with getters for the
 * latest gyro, acceleration and compass data, and with a call that pulls buffered measurements.
 */
package org.cyvadex.ios.nav.dev.ins;

import org.cyvadex.ios.nav.data.AccelerationData;
import org.cyvadex.ios.nav.data.CompassData;
import org.cyvadex.ios.nav.data.GyroData;
import org.cyvadex.ios.nav.dev.MeasurementSource;
import org.cyvadex.ios.nav.dev.NavDevice;
import org.cyvadex.ios.nav.dev.ScanDevice;

public interface INSDevice extends NavDevice, MeasurementSource, ScanDevice {
    GyroData getGyroData();

    AccelerationData getAccelerationData();

    CompassData getCompassData();

    void fetchMeasurements();
}
