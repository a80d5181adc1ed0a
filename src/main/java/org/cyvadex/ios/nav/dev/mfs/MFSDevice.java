/*
 * Merges navigation, measurement and scan device contracts into one memberless interface.
 */
package org.cyvadex.ios.nav.dev.mfs;

import org.cyvadex.ios.nav.dev.MeasurementSource;
import org.cyvadex.ios.nav.dev.NavDevice;
import org.cyvadex.ios.nav.dev.ScanDevice;

public interface MFSDevice
    extends NavDevice, MeasurementSource, ScanDevice
{
}
