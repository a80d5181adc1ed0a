/*
 * Feeds Android accelerometer events into the framework: doInitialize finds the sensor service
 * through the current activity and registers this listener at the fastest rate, onSensorChanged
 * turns each event into a time-stamped AccelerationData that it keeps and dispatches, and getData
 * hands out copies of it. The status answers are fixed: getAccuracy is always 0, so isActive and
 * isReady return 1; isSupported returns 1 and setMode returns -1. doShutdown unregisters the
 * listener.
 */
package org.cyvadex.ios.nav.dev.acceleration;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.cyvadex.ios.common.dev.SerialConfiguration;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.os.android.ActivityHolder;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.data.AccelerationData;

public class AccelerationDriverImplAndroid
		extends AccelerationDriverImpl
		implements SensorEventListener {

	private static final String[] strings;
	private SensorManager sensorManager;
	private Sensor sensor;
	private AccelerationData latest;
	private boolean running;
	private long firstTimestamp;
	private long startMillis;

	@Override
	protected final boolean doInitialize() {
      Context currentActivity = ActivityHolder.getCurrentActivity();
      // Without a current activity the driver records a status text and reports failure.
      if(currentActivity == null) {
         status = strings[0];
         return(false);
      }
      sensorManager = (SensorManager) currentActivity.getSystemService(strings[1]);
      if (sensorManager == null) {
         return(false);
      }
      // Takes the platform's default accelerometer.
      sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      registerSensor();
		return(true);
	}

	private void registerSensor() {
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
		// running follows registration and is reported by isRunning.
		running = true;
	}

	private void unregisterSensor() {
		sensorManager.unregisterListener(this, sensor);
		running = false;
	}

   @Override
   protected boolean isOpen(final long id) {
      return(true);
   }

   @Override
   protected boolean canRegister(long id, String name) {
      return(true);
   }

   @Override
   public final int isActive(final long id) {
      int rc = getAccuracy(id);
      return((rc == 0) ? 1 : 0);
   }

   @Override
	public final DeviceAdapterInfo[] getAdapterInfos() {
		DeviceAdapterInfo[] adapters = new DeviceAdapterInfo[1];
      adapters[0] = new DeviceAdapterInfo(strings[2], strings[3]);
		return(adapters);
	}

   @Override
   protected boolean canAddDevice(final long id, SerialConfiguration configuration) {
      return(true);
   }

   @Override
   public final int isSupported(final long id) {
      return(1);
   }

   @Override
   public final int setMode(long id, int channel) {
      return(-1);
   }

   @Override
	public final int getAccuracy(final long id) {
      return(0);
	}

	@Override
   public final int isReady(final long id) {
      int rc = getAccuracy(id);
      return((rc == 0) ? 1 : 0);
   }


	@Override
   protected final void doShutdown() {
		unregisterSensor();
	}

   public final boolean isRunning() {
		return(running);
	}

	/**
	 * Returns a copy of the latest reading, or null if there is none yet.
	 */
   @Override
	public final AccelerationData getData(final long id) {
      AccelerationData rc = null;
      // The lock matches onSensorChanged, so a copy never sees a reading while it is being
      // replaced, and callers get a copy rather than the stored reading.
      synchronized (this) {
         if(latest != null)
            rc = (org.cyvadex.ios.nav.data.AccelerationData) latest.copy();
      }
      return(rc);
	}

	/**
	 * Accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}


	/**
	 * Stores the latest reading and dispatches it to the consumers of Data
	 */
	@Override
	public final void onSensorChanged(final SensorEvent event) {
		int cnt = AccelerationDriverImpl.sampleCount;
		synchronized (this) {
			// Only the first event anchors the sensor clock to the wall clock, since startMillis
			// is set from then on.
			if (firstTimestamp == 0 && startMillis == 0) {
				firstTimestamp = event.timestamp;
				startMillis = System.currentTimeMillis();
			}
			/* -- nanoseconds since the first event, mapped onto wall-clock milliseconds -- */
			long timedelta = event.timestamp - firstTimestamp;
			// Example: first event at 5,000,000,000 ns and 1000 ms; a later event at 5,002,750,000
			// ns gives a delta of 2,750,000 ns, millis 1002 and remainder 750,000. The division is
			// integer, so the rounding gets an already truncated value.
			long remainder = timedelta % 1000000;
			long millis = startMillis + Math.round(timedelta / 1000000);
         latest = new AccelerationData(event.values, sensor.getMaximumRange());
			latest.setTimeStamp(millis);
			latest.setIntValue((int) remainder);
			// Dispatch runs inside the lock, so getData waits until the listeners have been handed
			// the new reading.
			dispatchData(latest);
		}
      // The shared sample count advances only while LifecycleComponent.toggled is set, and it is
      // raised from the value read before the lock.
      if(LifecycleComponent.toggled) {
         AccelerationDriverImpl.sampleCount = cnt + 1;
      }
	}

	static {
      String[] stringz = new String[4];

      for(int n = 0; n < stringz.length; n++) {
         char[] chars = "".toCharArray();
         for(int i = 0, j = chars.length; j > i; i++) {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 28 : k == 1 ? 58 : k == 2 ? 71 : k == 3 ? 9 : 58));
         }
         stringz[n] = new String(chars).intern();
      }
      strings = stringz;
	}
}
