/*
 * Wraps one registration with a shared BLEDriver. doInitialize looks the driver up in the
 * DeviceLoader cache and registers a FastTimingConfiguration under the device name. It keeps the
 * returned handle in the inherited lastUpdate field. Almost every query then passes that handle to
 * the driver and turns int results into booleans by comparing them with 1, while version, latency,
 * bias and tryInitialize return fixed zeros. Initialization must succeed before any query, since
 * the driver and the handle are set only there.
 */
package org.cyvadex.ios.nav.dev.ble;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.Marker3;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.DeviceBase;
import org.cyvadex.ios.common.dev.DeviceConfiguration;
import org.cyvadex.ios.common.dev.DeviceLoader;
import org.cyvadex.ios.common.dev.FastTimingConfiguration;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.DataKeys;
import org.cyvadex.ios.nav.dev.MeasurementPack;

public class BLEDeviceImpl extends DeviceBase implements BLEDevice {
    @Override
    public final int getChannelCount() {
        int l=this.driver.getSignalLevel(this.lastUpdate);
        // Driver levels outside -1 to 5 collapse to -1, so 7 gives -1 and 3 stays 3.
        if(l<-1||l>5)
            l=-1;
        return l;
    }

    /**
     * Synchronized so the two key stamps land together on the driver's data; a null from the
     * driver passes through unstamped.
     */
    @Override
    public final synchronized Data getData() {
        Data d= this.driver.getData(this.lastUpdate);
        if(d!=null){
            d.setValue(DataKeys.getPrimaryKey(),this.name);
            d.setValue(DataKeys.getSecondaryKey(),this.priority);
        }
        return d;
    }

    @Override
    public final boolean isReady2() {
        return this.driver.getState(this.lastUpdate)==1;
    }

    @Override
    public final boolean supportsChannel(int evt) {
        return this.driver.setMode(this.lastUpdate,evt) ==1;
    }

    /**
     * Only a FastTimingConfiguration is accepted. It is stored even when the driver is not told,
     * and the driver's result comes back only while BLEDriverImpl.enabled is false. Any other
     * case, including null, gives false.
     */
    public final boolean applyConfiguration(DeviceConfiguration cfg) {
        if ((cfg instanceof FastTimingConfiguration)) {
            this.configuration = ((FastTimingConfiguration) cfg);
            if (!BLEDriverImpl.enabled)
                return this.driver.updateDevice(this.lastUpdate, this.configuration);
        }
        return false;
    }

    @Override
    public final boolean supports(Marker3 capability) {
        return this.driver.bindDevice(this.lastUpdate,capability);
    }

    @Override
    public final MeasurementPack getMeasurementPack() {
        return null;
    }

    @Override
    public final boolean isScanning() {
        return this.driver.isEnabled(this.lastUpdate);
    }

    @Override
    public final boolean canHandle(Marker3 capability) {
        return this.driver.unbindDevice(this.lastUpdate,capability);
    }

    private FastTimingConfiguration configuration;
    private BLEDriver driver;

    @Override
    public final int getVersion() {
        return 0;
    }

    @Override
    public final boolean isActive2() {
        return this.driver.getFlag(this.lastUpdate)==1;
    }

    @Override
    public final long getLatency() {
        return 0L;
    }

    @Override
    public final DeviceConfiguration getConfiguration() {
        return this.configuration;
    }

    public BLEDeviceImpl(String name, Integer priority, DeviceAdapterInfo deviceAdapterInfo) {
        super(name,priority,deviceAdapterInfo);
    }

    @Override
    protected final boolean doInitialize() {
        // A missing cached driver or an addDevice result of -1 logs and fails before
        // super.doInitialize runs, leaving the base initialization undone.
        this.driver=(BLEDriver) DeviceLoader.getCachedDevice(BLEDriver.class);
        if(this.driver==null){
            log.error(this+errorSuffix);
            return false;
        }
        this.configuration=new FastTimingConfiguration();
        this.lastUpdate=this.driver.addDevice(this.name,this.configuration);
        if(this.lastUpdate==-1L){
            log.error(this+errorSuffix);
            return false;
        }
        return super.doInitialize();
    }
    @Override
    protected final void doShutdown() {
        // The handle is released to the driver before the base shutdown runs.
        this.configuration=null;
        this.driver.removeDevice(this.lastUpdate);
        super.doShutdown();
    }

    private static final Logger log=Logger.getLogger(BLEDeviceImpl.class);
    private static final String errorSuffix="".intern();

    @Override
    public final float getBias() {
        return 0.0f;
    }

    @Override
    public final float tryInitialize() {
        return 0.0f;
    }

    @Override
    public final long getDuration() {
        return this.driver.getDuration(this.lastUpdate);
    }
}
