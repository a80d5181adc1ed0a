/*
 * Combines the navigation, measurement and scanning device contracts with no members of its own.
 */
package org.cyvadex.ios.nav.dev.bluetooth;

import org.cyvadex.ios.nav.dev.MeasurementSource;
import org.cyvadex.ios.nav.dev.NavDevice;
import org.cyvadex.ios.nav.dev.ScanDevice;

public interface BluetoothDevice extends NavDevice,MeasurementSource,ScanDevice{

}
