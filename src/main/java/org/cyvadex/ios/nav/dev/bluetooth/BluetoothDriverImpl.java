/*
 * Abstract base joining the Bluetooth driver contract to a scanning device manager; the static
 * enabled flag gates configuration forwarding in BluetoothDeviceImpl.
 */
package org.cyvadex.ios.nav.dev.bluetooth;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.dev.SlowTimingConfiguration;
import org.cyvadex.ios.nav.dev.ScanningDeviceManager;

public abstract class BluetoothDriverImpl extends ScanningDeviceManager<SlowTimingConfiguration> implements BluetoothDriver{
    protected static final Logger log30=Logger.getLogger(BluetoothDriverImpl.class);
    public static boolean enabled;
}
