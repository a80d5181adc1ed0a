/*
 * Abstract base tying the BLE driver contract to a scanning device manager; its static enabled
 * flag decides whether BLEDeviceImpl.applyConfiguration forwards to the driver.
 */
package org.cyvadex.ios.nav.dev.ble;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.dev.FastTimingConfiguration;
import org.cyvadex.ios.nav.dev.ScanningDeviceManager;

public abstract class BLEDriverImpl extends ScanningDeviceManager<FastTimingConfiguration> implements BLEDriver{
    protected static final Logger log=Logger.getLogger(BLEDriverImpl.class);
    public static boolean enabled;
}
