package org.cyvadex.ios.nav.dev.acceleration;

import org.cyvadex.ios.nav.dev.MeasurementSource;
import org.cyvadex.ios.nav.dev.NavDevice;
import org.cyvadex.ios.nav.dev.ScanDevice;

/**
 *
 * A facade for a <code>accelerometer</code> <code>device</code>
 */
public interface AccelerationDevice
   extends
      NavDevice,
      MeasurementSource,
      ScanDevice {
}
