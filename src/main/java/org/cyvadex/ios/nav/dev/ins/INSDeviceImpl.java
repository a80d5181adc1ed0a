package org.cyvadex.ios.nav.dev.ins;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.Marker3;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.DeviceBase;
import org.cyvadex.ios.common.dev.DeviceConfiguration;
import org.cyvadex.ios.common.dev.DeviceLoader;
import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.nav.data.AccelerationData;
import org.cyvadex.ios.nav.data.CompassData;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.DataKeys;
import org.cyvadex.ios.nav.data.GyroData;
import org.cyvadex.ios.nav.data.INSData;
import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.tool.Reading;

/**
 * The INS device implementation.<br>
 */
public class INSDeviceImpl extends DeviceBase implements INSDevice {
    private static final String errorText;
    private static final Logger logger;
    private INSDriver driver;
    private SerialConfiguration config;
    private List<Reading> measurements;

    static {
        //Decodes the message logged when no driver is available
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 99;
            }
            chars[i] ^= key;
        }
        errorText = new String(chars).intern();
        logger = Logger.getLogger(INSDeviceImpl.class);
    }

    /**
     * A constructor for the implementation (for internal use)
     *
     * @param name    the name assigned to the device
     * @param level   the level assigned to the device
     * @param adapter the device adapter info
     */
    public INSDeviceImpl(String name, Integer level, DeviceAdapterInfo adapter) {
        super(name, level, adapter);
    }

    /**
     * An auxiliary method. Determines whether the last measurement in the queue compares greater than the given one.
     *
     * @param reading the measurement to compare with the last in the queue
     * @return true if the last queued measurement compares greater, false otherwise
     */
    private synchronized boolean isOlderThanLast(Reading reading) {
        if (measurements.isEmpty()) {
            return false;
        }
        final Reading lastReading = ((LinkedList<Reading>) measurements).getLast();
        if (lastReading != null) {
            return lastReading.compareTo(reading) == 1;
        } else {
            return false;
        }
    }

    /**
     * Returns the state reported by the driver for this device.
     *
     * @return the driver state, or -1 if it is out of the range -1..5
     */
    @Override
    public int getChannelCount() {
        final int state = this.driver.getState(lastUpdate);
        if (state < -1 || state > 5) {
            return -1; //Malformed
        }
        return state;
    }

    /**
     * Obtains all measurements buffered since the last call as one dataset.<br>
     * NB: DataKeys.getPrimaryKey(): device name, DataKeys.getSecondaryKey(): device priority<br>
     *
     * @return the buffered measurements or null (if none are present)
     * @see Data
     */
    @Override
    public synchronized Data getData() {
        fetchMeasurements();
        final Reading[] readings = measurements.toArray(new Reading[0]);
        measurements.clear();
        final INSData data = new INSData();
        data.allocate(readings.length);
        if (readings.length <= 0) {
            return null; //Nothing ready
        }
        data.setNote(readings[0].getSource());
        data.setLabel(readings[0].getLabel());
        data.setMode((short) 1);
        for (Reading current : readings) {
            data.addSample(current);
        }
        data.setValue(DataKeys.getPrimaryKey(), this.name); //add device name
        data.setValue(DataKeys.getSecondaryKey(), this.priority); //add device priority
        return data;
    }

    /**
     * Obtains the gyro component of the measurement dataset.
     *
     * @return the most recent valid measurement or null (if none are present)
     * @see GyroData
     */
    @Override
    public GyroData getGyroData() {
        return driver.getGyroData(lastUpdate);
    }

    /**
     * Returns whether the driver reports the device as ready.
     *
     * @return true if the driver reports 1, false otherwise
     */
    @Override
    public boolean isReady2() {
        return driver.isReady(lastUpdate) == 1;
    }

    /**
     * Passes the channel option to the driver.
     *
     * @param channel the channel option
     * @return true if the driver reports 1, false otherwise
     */
    @Override
    public boolean supportsChannel(int channel) {
        return (driver.setOption(lastUpdate, channel) == 1);
    }

    /**
     * Configures the device.
     *
     * @param config the src configuration object
     * @return true if successful, false otherwise
     */
    public boolean configure(DeviceConfiguration config) {
        if (config instanceof SerialConfiguration) {
            this.config = (SerialConfiguration) config;
            if (INSDriverImpl.disabledFlag == 0) {
                return driver.updateDevice(lastUpdate, this.config);
            }
        }
        return false;
    }

    /**
     * Passes the given type to the driver's bindDevice for this device.
     *
     * @param type the type to pass
     * @return the driver's result
     */
    @Override
    public boolean supports(Marker3 type) {
        return driver.bindDevice(lastUpdate, type);
    }

    /**
     * Obtains the acceleration component of the measurement dataset.
     *
     * @return the most recent valid measurement or null (if none are present)
     * @see AccelerationData
     */
    @Override
    public AccelerationData getAccelerationData() {
        return driver.getAccelerationData(lastUpdate);
    }

    /**
     * Not supported by this device.
     *
     * @return always null
     */
    @Override
    public MeasurementPack getMeasurementPack() {
        return null;
    }

    /**
     * Returns whether the driver reports the device as idle.
     *
     * @return true if the driver reports 1, false otherwise
     */
    @Override
    public boolean isScanning() {
        return driver.isIdle(lastUpdate) == 1;
    }

    /**
     * Passes the given type to the driver's unbindDevice for this device.
     *
     * @param type the type to pass
     * @return the driver's result
     */
    @Override
    public boolean canHandle(Marker3 type) {
        return driver.unbindDevice(lastUpdate, type);
    }

    /**
     * Obtains the compass component of the measurement dataset.
     *
     * @return the most recent valid measurement or null (if none are present)
     * @see CompassData
     */
    @Override
    public CompassData getCompassData() {
        return driver.getCompassData(lastUpdate);
    }

    /**
     * Returns whether the driver reports the device as connected.
     *
     * @return true if the driver reports 1, false otherwise
     */
    @Override
    public boolean isActive2() {
        return driver.isConnected(lastUpdate) == 1;
    }

    /**
     * Obtains the configuration object.
     *
     * @return the configuration set or null
     * @see DeviceConfiguration
     */
    @Override
    public DeviceConfiguration getConfiguration() {
        return this.config;
    }

    /**
     * Moves the measurements buffered by the driver into the queue.
     *
     * @see Reading
     */
    @Override
    public synchronized void fetchMeasurements() {
        final int flag = INSDriverImpl.disabledFlag;
        final Reading[] temp = driver.drainMeasurements(this.lastUpdate);
        if (temp == null) {
            return; //Nothing buffered
        }
        int i = 0;
        if (flag != 0 || i < temp.length) {
            do {
                measurements.add(temp[i]);
            } while (++i < temp.length);
        }
    }

    /**
     * Performs the actual init call functionality.
     *
     * @return true if the initialization was successful, false otherwise
     */
    @Override
    protected boolean doInitialize() {
        //Communication driver
        measurements = new LinkedList<Reading>();
        driver = (INSDriver) DeviceLoader.getCachedDevice(INSDriver.class);
        if (driver != null) {
            config = new SerialConfiguration();
            lastUpdate = driver.addDevice(protocol, config);
            if (lastUpdate != -1) {
                return super.doInitialize();
            }
        }
        logger.error(errorText);
        return false;
    }

    /**
     * Performs the actual shut down call functionality.
     */
    @Override
    protected void doShutdown() {
        driver.removeDevice(lastUpdate);
        measurements.clear();
        super.doShutdown();
    }
}
