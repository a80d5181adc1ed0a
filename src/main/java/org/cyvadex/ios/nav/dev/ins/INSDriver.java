package org.cyvadex.ios.nav.dev.ins;

import org.cyvadex.ios.common.dev.DeviceManager;
import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.nav.data.AccelerationData;
import org.cyvadex.ios.nav.data.CompassData;
import org.cyvadex.ios.nav.data.GyroData;
import org.cyvadex.ios.nav.tool.Reading;

/**
 * The driver interface of an INS device.
 */
public interface INSDriver extends DeviceManager<SerialConfiguration> {
    /**
     * Queries the device for readiness.
     *
     * @param id the id of the device
     * @return 1 if ready, otherwise another value
     */
    int isReady(long id);

    /**
     * Sets an option on the specified device
     *
     * @param id     the id of the device
     * @param option the option code
     * @return 1 if the option was set, otherwise another value
     */
    int setOption(long id, int option);

    /**
     * Queries the device for connect status.
     *
     * @param id the id of the device
     * @return 1 if connected, otherwise another value
     */
    int isConnected(long id);

    /**
     * Queries the device state.
     *
     * @param id the id of the device
     * @return the device state
     */
    int getState(long id);

    /**
     * Queries the device for idle status.
     *
     * @param id the id of the device
     * @return 1 if idle, otherwise another value
     */
    int isIdle(long id);

    /**
     * Obtains the gyro component of the measurement dataset.
     *
     * @param id the id of the producing device
     * @return the most recent valid measurement or null (if none are present)
     * @see GyroData
     */
    GyroData getGyroData(long id);

    /**
     * Obtains the acceleration component of the measurement dataset.
     *
     * @param id the id of the producing device
     * @return the most recent valid measurement or null (if none are present)
     * @see AccelerationData
     */
    AccelerationData getAccelerationData(long id);

    /**
     * Obtains the compass component of the measurement dataset.
     *
     * @param id the id of the producing device
     * @return the most recent valid measurement or null (if none are present)
     * @see CompassData
     */
    CompassData getCompassData(long id);

    /**
     * Returns and clears the buffered measurements.
     *
     * @param id the id of the device
     * @return the buffered measurements
     */
    Reading[] drainMeasurements(long id);
}
