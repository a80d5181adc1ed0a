package org.cyvadex.ios.nav.dev.mfs;

import org.cyvadex.ios.common.dev.DeviceManager;
import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.nav.data.MFSData;

/**
 * MFS driver abstraction level.
 */
public interface MFSDriver
    extends DeviceManager<SerialConfiguration>
{
    /**
     * Signals the availability of sensor sampling data.
     *
     * @param handle the handle of an opened device
     * @return 1 if sampling data are available; otherwise, return 0.
     */
    int isAvailable(long handle);

    /**
     * Sets a parameter of the sensor.
     *
     * @param handle the handle of an opened device
     * @param par    the parameter.
     * @return result code; 1 on success.
     */
    int setParameter(long handle, int par);

    /**
     * Signals the readiness of sensor sampling data.
     *
     * @param handle the handle of an opened device
     * @return 1 if the sensor is ready; otherwise, return 0.
     */
    int isReady(long handle);

    /**
     * Determines the quality of sensor sampling data.
     *
     * @param handle the handle of an opened device
     * @return the quality of the sensor sampling data.
     */
    int getQuality(long handle);

    /**
     * Determines the stability of sensor sampling data.
     *
     * @param handle the handle of an opened device
     * @return 1 if the sensor is stable; otherwise, return 0.
     */
    int isStable(long handle);

    /**
     * Requests the most recent data from the sensor device.
     *
     * @param handle the handle of an opened device
     * @return the most recent data, or null if there are none.
     */
    MFSData getData(long handle);
}
