/*
 * Exposes one gyroscope to the navigation code by passing almost every call on to a shared
 * GyroDriver taken from the device cache. doInitialize must run first: it looks up the driver,
 * registers this device with a new SerialConfiguration and keeps the returned handle in
 * lastUpdate, which the later driver calls pass back. The status methods turn a driver reply of 1
 * into true and any other code into false. Samples read through the driver are stamped with this
 * device's name and priority before they are returned.
 */
package org.cyvadex.ios.nav.dev.gyro;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.Marker3;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.DeviceBase;
import org.cyvadex.ios.common.dev.DeviceConfiguration;
import org.cyvadex.ios.common.dev.DeviceLoader;
import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.DataKeys;
import org.cyvadex.ios.nav.dev.MeasurementPack;

/**
 * Вращение
 */
public class GyroDeviceImpl extends DeviceBase implements GyroDevice {

    private static final Logger log = Logger.getLogger(GyroDeviceImpl.class);

    /**
     * Null until doInitialize finds a cached driver; the delegating methods use it without a
     * check, so they rely on a successful initialization.
     */
    private GyroDriver driver;

    /**
     * Sent to the driver when the device is added, replaced by setConfiguration whenever a
     * SerialConfiguration is passed, and returned unchanged by getConfiguration.
     */
    private SerialConfiguration configuration;

    /**
     * {@inheritDoc}
     */
    public GyroDeviceImpl(String aName, Integer aPriority, DeviceAdapterInfo adapter) {
        super(aName, aPriority, adapter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean doInitialize() {
        driver = (GyroDriver) DeviceLoader.getCachedDevice(GyroDriver.class);
        if (driver != null) {
            configuration = new SerialConfiguration();
            // The handle from addDevice keys every later driver call; the code treats -1 as
            // failure, which skips base initialization and returns false after logging.
            lastUpdate = driver.addDevice(protocol, configuration);
            if (lastUpdate != -1L) {
                return super.doInitialize();
            }
        }
        log.error(errorMessage);
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doShutdown() {
        // Releases the handle with the driver before base shutdown runs.
        driver.removeDevice(lastUpdate);
        super.doShutdown();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getChannelCount() {
        int mode = driver.getAccuracy(lastUpdate);
        // Values outside -1..5 collapse to -1, so a driver reply of 7 gives -1 while 3 is kept.
        if (mode < -1 || mode > 5) {
            mode = -1;
        }
        return mode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized Data getData() {
        Data data = driver.getData(lastUpdate);
        if (data != null) {
            // Only a non-null sample is stamped; a null from the driver is passed straight
            // through.
            data.setValue(DataKeys.getPrimaryKey(), name);
            data.setValue(DataKeys.getSecondaryKey(), priority);
        }
        return data;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isReady2() {
        return driver.isAvailable(lastUpdate) == 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean supportsChannel(int mode) {
        return driver.setMode(lastUpdate, mode) == 1;
    }

    /**
     * {@inheritDoc}
     */
    public boolean setConfiguration(DeviceConfiguration config) {
        if ((config instanceof SerialConfiguration)) {
            this.configuration = (SerialConfiguration)config;
            SerialConfiguration mathConfig = this.configuration;
            // The new configuration is stored first and sent to the driver only while eventCount
            // is 0; otherwise false is returned although the stored configuration has already
            // changed.
            if (GyroDriverImpl.eventCount == 0) {
                return driver.updateDevice(lastUpdate, mathConfig);
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean supports(Marker3 data) {
        return driver.bindDevice(lastUpdate, data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MeasurementPack getMeasurementPack() {
        // No measurement pack is produced, so callers always get null.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isScanning() {
        return driver.isReady(lastUpdate) == 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canHandle(Marker3 time) {
        return driver.unbindDevice(lastUpdate, time);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isActive2() {
        return driver.isSupported(lastUpdate) == 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DeviceConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Обфусцированные строки
     */
    private static final String errorMessage;
    static {
        char[] array = "".toCharArray();
        int len = array.length;
        for(int i=0; i<len; i++) {
            int v = array[i];
            switch(i % 5) {
                case 0: v ^= 75; break;
                case 1: v ^= 73; break;
                case 2: v ^= 92; break;
                case 3: v ^= 69; break;
                default: v ^= 119;
            }
            array[i] = (char)v;
        }
        errorMessage = (new String(array)).intern();
    }
}
