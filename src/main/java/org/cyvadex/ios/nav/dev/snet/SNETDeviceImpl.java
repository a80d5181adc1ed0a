package org.cyvadex.ios.nav.dev.snet;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.DeviceBase;
import org.cyvadex.ios.common.dev.DeviceConfiguration;
import org.cyvadex.ios.common.dev.DeviceLoader;
import org.cyvadex.ios.common.dev.HeadingConfiguration;
import org.cyvadex.ios.common.Marker3;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.DataKeys;
import org.cyvadex.ios.nav.dev.MeasurementPack;

/**
 * SNET device class.
 * Wraps the lower level functionality provided by the SNET driver;
 * see {@link #doInitialize()} for how the driver is obtained.
 */
public class SNETDeviceImpl extends DeviceBase implements SNETDevice {

    private static final String errorSuffix = "";
    private static final Logger log4 = Logger.getLogger(SNETDeviceImpl.class);
    private SNETDriver driver;
    private HeadingConfiguration configuration;

    public SNETDeviceImpl(String name, Integer priority, DeviceAdapterInfo info) {
        super(name, priority, info);
    }

    @Override
    public final int getChannelCount() {
        // values outside -1..5 are reported as -1
        int ret = driver.getLevel(lastUpdate);
        return ret < -1 || ret > 5 ? -1 : ret;
    }

    @Override
    public final synchronized Data getData() {
        Data ret = driver.readData(lastUpdate);
        if(ret != null) {
            ret.setValue(DataKeys.getPrimaryKey(), name);
            ret.setValue(DataKeys.getSecondaryKey(), priority);
        }
        return ret;
    }

    @Override
    public final boolean isReady2() {
        return driver.readStatus(lastUpdate) == 1;
    }

    @Override
    public final boolean supportsChannel(int id) {
        return driver.writeValue(lastUpdate, id) == 1;
    }

    @Override
    public final MeasurementPack getMeasurementPack() {
        return null;
    }

    @Override
    public final boolean isScanning() {
        return driver.getFlag(lastUpdate) == 1;
    }

    @Override
    public final boolean canHandle(Marker3 marker) {
        return driver.unbindDevice(lastUpdate, marker);
    }

    @Override
    public final boolean isActive2() {
        return driver.isEnabled2(lastUpdate) == 1;
    }

    public final boolean configure(DeviceConfiguration config) {
        if (config instanceof HeadingConfiguration) {
            this.configuration = (HeadingConfiguration) config;
            return SNETDriverImpl.sessionState == 0 ? (driver.updateDevice(lastUpdate, configuration)) : false;
        }
        return false;
    }

    @Override
    public final DeviceConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public final boolean supports(Marker3 marker) {
        return driver.bindDevice(lastUpdate, marker);
    }

    /**
     * Initializes the device.
     * 1- obtains the driver instance from the DeviceLoader.
     * 2- registers the device's protocol with the driver
     * and keeps the returned value, which is passed to all later driver calls.
     * 3- fails if no driver was found or the driver returned -1.
     */
    @Override
    protected final boolean doInitialize() {
        driver = (SNETDriver) DeviceLoader.getCachedDevice(SNETDriver.class);
        if (driver == null) {
            log4.error(this + errorSuffix);
            return false;
        }
        System.out.println(protocol);
        configuration = new HeadingConfiguration();
        lastUpdate = driver.addDevice(protocol, configuration);
        return lastUpdate != -1 ? (super.doInitialize()) : logError();
    }

    /**
     * Logs the initialization error.
     *
     * @return always false
     */
    private boolean logError() {
        log4.error(this + errorSuffix);
        return false;
    }
}//class closed
