package org.cyvadex.ios.nav.dev.acceleration;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.dev.AccelerationConfiguration;
import org.cyvadex.ios.nav.dev.DriverBase;

/**
 * Base driver for acceleration devices.
 */
public abstract class AccelerationDriverImpl
		extends DriverBase<AccelerationConfiguration>
		implements AccelerationDriver {

   public static int                sampleCount;
   protected static final Logger log; /* -- protected -- */
	static {
      log = Logger.getLogger(AccelerationDriverImpl.class);
   }
}
