/*
 * Combines the navigation, measurement and scanning device contracts with no members of its own.
 */
package org.cyvadex.ios.nav.dev.compass;

import org.cyvadex.ios.nav.dev.MeasurementSource;
import org.cyvadex.ios.nav.dev.NavDevice;
import org.cyvadex.ios.nav.dev.ScanDevice;

public interface CompassDevice extends NavDevice,MeasurementSource,ScanDevice{


}
