package org.cyvadex.ios.nav.dev.gyro;

import org.cyvadex.ios.nav.dev.MeasurementSource;
import org.cyvadex.ios.nav.dev.NavDevice;
import org.cyvadex.ios.nav.dev.ScanDevice;

/**
 * Вращение
 */
public interface GyroDevice extends NavDevice, MeasurementSource, ScanDevice {
}
