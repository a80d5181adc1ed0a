/*
 * Gives accelerometer drivers a shared log4j logger and a static sample counter. The Android
 * subclass raises the counter, and AccelerationDeviceImpl reads it to decide whether a new
 * configuration is still forwarded to the driver.
 */
package org.cyvadex.ios.nav.dev.acceleration;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.nav.dev.DeviceManager;

/**
 * Base driver for acceleration devices.
 */
public abstract class AccelerationDriverImpl
		extends DeviceManager<SerialConfiguration>
		implements AccelerationDriver {

   public static int                sampleCount;
   protected static final Logger log25; /* -- protected -- */
	static {
      log25 = Logger.getLogger(AccelerationDriverImpl.class);
   }
}
