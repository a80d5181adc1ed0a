/*
 * Binds one registration to the cached CompassDriver, using a SerialConfiguration registered under
 * the inherited protocol value. The returned handle is kept in lastUpdate for every later driver
 * call. Status queries compare the driver's int results with 1, and isScanning reads
 * getEnabledState instead of a boolean. With CompassDriverImplAndroid as the driver, readiness,
 * activity and scanning report true and supportsChannel reports false, because that driver returns
 * fixed values.
 */
package org.cyvadex.ios.nav.dev.compass;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.Marker3;
import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.DeviceBase;
import org.cyvadex.ios.common.dev.DeviceConfiguration;
import org.cyvadex.ios.common.dev.DeviceLoader;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.DataKeys;
import org.cyvadex.ios.nav.dev.MeasurementPack;

public class CompassDeviceImpl extends DeviceBase implements CompassDevice {
    @Override
    public int getChannelCount() {
        int l = this.driver.getSignalLevel(lastUpdate);
        // Levels outside -1 to 5 are reported as -1.
        if ((l < -1) || (l > 5)) l = -1;
        return l;
    }

    /**
     * Stamps name and priority into the driver's data under the lock; null data is returned
     * untouched.
     */
    @Override
    public synchronized Data getData() {
        Data d = this.driver.getData(lastUpdate);
        if (d != null) {
            d.setValue(DataKeys.getPrimaryKey(), this.name);
            d.setValue(DataKeys.getSecondaryKey(), this.priority);
        }
        return d;
    }

    @Override
    public boolean isReady2() {
        return this.driver.getState(this.lastUpdate) == 1;
    }

    @Override
    public boolean supportsChannel(int evt) {
        return this.driver.setMode(this.lastUpdate, evt) == 1;
    }

    public boolean applyConfiguration(DeviceConfiguration cfg) {
        // Stores a SerialConfiguration and forwards it only while CompassDriverImpl.enabled is
        // false; any other input, or a set flag, yields false.
        if ((cfg instanceof SerialConfiguration)) {
            this.configuration = ((SerialConfiguration) cfg);
            if (!CompassDriverImpl.enabled)
                return this.driver.updateDevice(this.lastUpdate, this.configuration);
        }
        return false;
    }

    @Override
    public boolean supports(Marker3 capability) {
        return this.driver.bindDevice(this.lastUpdate,capability);
    }

    @Override
    public MeasurementPack getMeasurementPack() {
        return null;
    }

    @Override
    public boolean isScanning() {
        return this.driver.getEnabledState(this.lastUpdate)==1;
    }

    @Override
    public boolean canHandle(Marker3 capability) {
        return this.driver.unbindDevice(this.lastUpdate,capability);
    }

    @Override
    public boolean isActive2() {
        return this.driver.getFlag(this.lastUpdate)==1;
    }

    private SerialConfiguration configuration;
    private CompassDriver driver;

    @Override
    public DeviceConfiguration getConfiguration() {
        return this.configuration;
    }

    public CompassDeviceImpl(String name, Integer priority, DeviceAdapterInfo deviceAdapterInfo) {
        super(name,priority,deviceAdapterInfo);
    }

    @Override
    protected boolean doInitialize() {
        // A missing driver and a -1 handle log the same line, and both skip super.doInitialize.
        this.driver=(CompassDriver) DeviceLoader.getCachedDevice(CompassDriver.class);
        if(this.driver==null){
            log.error(errorText);
            return false;
        }
        this.configuration=new SerialConfiguration();
        this.lastUpdate=this.driver.addDevice(this.protocol,this.configuration);
        if(this.lastUpdate==-1L){
            log.error(errorText);
            return false;
        }
        return super.doInitialize();
    }

    @Override
    protected void doShutdown() {
        // Releases the handle but keeps the stored configuration, then runs the base shutdown.
        this.driver.removeDevice(this.lastUpdate);
        super.doShutdown();
    }

    private static final Logger log=Logger.getLogger(CompassDeviceImpl.class);
    private static final String errorText="".intern();
}
