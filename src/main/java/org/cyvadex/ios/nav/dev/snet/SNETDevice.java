/*
 * Joins the device, navigation, measurement and scan contracts into one type, which SNETDeviceImpl
 * and SNETDeviceImplSim implement.
 */
package org.cyvadex.ios.nav.dev.snet;

import org.cyvadex.ios.common.dev.DeviceInterface;
import org.cyvadex.ios.nav.dev.MeasurementSource;
import org.cyvadex.ios.nav.dev.NavDevice;
import org.cyvadex.ios.nav.dev.ScanDevice;

public interface SNETDevice extends DeviceInterface, NavDevice, MeasurementSource, ScanDevice {
}
