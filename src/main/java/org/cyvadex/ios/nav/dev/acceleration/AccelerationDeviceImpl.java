/*
 * Adapts an accelerometer driver to the device framework: doInitialize fetches the cached
 * AccelerationDriver, registers a fresh SerialConfiguration with it and keeps the returned id in
 * lastUpdate, and later queries pass that id to the driver. Integer answers from the driver count
 * as true only when they equal 1. doInitialize must succeed before the driver-backed methods are
 * called, since they dereference the driver.
 */
package org.cyvadex.ios.nav.dev.acceleration;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.Marker3;
import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.DeviceBase;
import org.cyvadex.ios.common.dev.DeviceConfiguration;
import org.cyvadex.ios.common.dev.DeviceLoader;
import org.cyvadex.ios.nav.data.DataKeys;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.dev.MeasurementPack;

public class AccelerationDeviceImpl
		extends DeviceBase
		implements AccelerationDevice {

   private static final String   strings; /* -- private -- */
   /* -- The LOG4J support for the class -- */
   private static final Logger log; /* -- private -- */
   private AccelerationDriver driver; /* -- private -- */
   private SerialConfiguration configuration; /* -- private -- */

   public AccelerationDeviceImpl(final String name, final Integer priority, final DeviceAdapterInfo protocol) {
      super(name, priority, protocol);
   }

   @Override
   public final int getChannelCount() {
      int rc = driver.getAccuracy(lastUpdate);
      // Driver results outside -1 to 5 are reported as -1: 7 becomes -1, while 3 stays 3.
      return(-1 <= rc && rc <= 5) ? rc : -1;
   }

   @Override
	public final synchronized Data getData() {
      // The driver's data is tagged with this device's name and priority under the primary and
      // secondary keys before it is returned.
      Data data = driver.getData(lastUpdate);
      if(data != null) {
         data.setValue(DataKeys.getPrimaryKey(), name);
         data.setValue(DataKeys.getSecondaryKey(), Integer.valueOf(priority));
      }
		return(data);
	}

   @Override
   public final boolean isReady2() {
      int rc = driver.isActive(lastUpdate);
      return(rc == 1);
   }

   @Override
   public final boolean supportsChannel(final int channelId) {
      // Answered by the driver's setMode for this id, true only on 1.
      int rc = driver.setMode(lastUpdate, channelId);
      return(rc == 1);
   }

   /**
    * Stores an acceleration configuration and passes it to the driver.
    */
   public final boolean applyConfiguration(final DeviceConfiguration conf) {
      boolean rc = false;
      // Any SerialConfiguration is stored, but it reaches the driver only while sampleCount is
      // still 0; after that, and for other configuration types, the call returns false.
      if (conf instanceof SerialConfiguration) {
         configuration = (SerialConfiguration) conf;
         if(AccelerationDriverImpl.sampleCount == 0) {
            rc = driver.updateDevice(lastUpdate, configuration);
         }
      }
      return(rc);
   }


   @Override
   public final boolean supports(final Marker3 marker) {
      boolean rc = driver.bindDevice(lastUpdate, marker);
      return(rc);
   }

   /**
    * Acceleration devices deliver no measurement packs.
    */
   @Override
   public final MeasurementPack getMeasurementPack() {
      return(null);
   }

   /**
    * Test whether this device is scanning
    *
    */
   @Override
   public final boolean isScanning() {
      // Answered by the driver's isReady check, true only on 1.
      int rc = driver.isReady(lastUpdate);
      return(rc == 1);
   }


   @Override
   public final boolean canHandle(final Marker3 marker) {
      boolean rc = driver.unbindDevice(lastUpdate, marker);
      return(rc);
   }

   @Override
   public final boolean isActive2() {
      // Answered by the driver's isSupported check, true only on 1.
      int rc = driver.isSupported(lastUpdate);
      return(rc == 1);
   }

   @Override
   public final DeviceConfiguration getConfiguration() {
      return(configuration);
   }


	@Override
   protected final boolean doInitialize() {
      // Without a cached driver, or if addDevice returns -1, the error is logged and the base
      // initialization is skipped.
      driver = (AccelerationDriver) DeviceLoader.getCachedDevice(AccelerationDriver.class);
      if(driver != null) {
         configuration = new SerialConfiguration();
         // The id returned here keys every later driver call for this device.
         lastUpdate = driver.addDevice(this.protocol, configuration);
         if(lastUpdate != -1) {
            return(super.doInitialize());
         }
      }
      log.error(strings);
      return(false);
	}

	@Override
   protected final void doShutdown() {
      // Deregisters from the driver before the base shutdown runs.
      driver.removeDevice(lastUpdate);
      super.doShutdown();
	}

	static {
      char[] chars = "".toCharArray();
      for(int i = 0, j = chars.length; j > i; i++) {
         int k = i % 5;
         chars[i] = (char) (chars[i] ^ (k == 0 ? 54 : k == 1 ? 50 : k == 2 ? 94 : k == 3 ? 45 : 8));
      }
      strings = new String(chars).intern();
		/* -- spawn the class logging facility -- */
		log = Logger.getLogger(AccelerationDeviceImpl.class);
	}
}
