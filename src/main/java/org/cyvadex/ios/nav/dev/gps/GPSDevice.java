/*
 * Combines the navigation, measurement and scan device roles into one GPS device type.
 */
package org.cyvadex.ios.nav.dev.gps;

import org.cyvadex.ios.nav.dev.MeasurementSource;
import org.cyvadex.ios.nav.dev.NavDevice;
import org.cyvadex.ios.nav.dev.ScanDevice;

public interface GPSDevice extends NavDevice, MeasurementSource, ScanDevice {

}
