/*
 * Combines the navigation, measurement source and scan device contracts into one type for GSM
 * devices.
 */
package org.cyvadex.ios.nav.dev.gsm;

import org.cyvadex.ios.nav.dev.MeasurementSource;
import org.cyvadex.ios.nav.dev.NavDevice;
import org.cyvadex.ios.nav.dev.ScanDevice;

public interface GSMDevice extends NavDevice, MeasurementSource, ScanDevice  {
}
