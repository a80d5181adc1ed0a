package org.cyvadex.ios.common.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import android.app.Application;
import android.hardware.Sensor;

import org.cyvadex.ios.common.os.android.ActivityHolder;
import org.cyvadex.ios.nav.dev.battery.BatteryDevice;
import org.cyvadex.ios.nav.dev.battery.BatteryDeviceImpl;
import org.cyvadex.ios.nav.dev.battery.BatteryDriver;
import org.cyvadex.ios.nav.dev.battery.BatteryDriverImplAndroid;
import org.cyvadex.ios.nav.dev.mfs.MFSDriverImplAndroid;
import org.cyvadex.ios.nav.dev.serial.SerialDevice;
import org.cyvadex.ios.nav.dev.serial.SerialDriver;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The device layer on Android: the loader picks the Android driver, which takes its Context from
 * ActivityHolder; the factory creates the device over it and shuts it down again.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLayerTest {

	@After
	public void tearDown() {
		DeviceFactory.clearAll();
		DeviceLoader.releaseDevice(BatteryDriver.class);
	}

	@Test
	public void androidDriverServesTheDeviceTheFactoryCreates() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityHolder.setCurrentActivity(app);
		int receivers = shadowOf(app).getRegisteredReceivers().size();

		DeviceAdapterInfo[] infos = DeviceLoader.getDeviceInfos(BatteryDriver.class);
		assertNotNull(infos);
		assertEquals(1, infos.length);
		DeviceManager<?> driver = DeviceLoader.getCachedDevice(BatteryDriver.class);
		assertTrue(driver instanceof BatteryDriverImplAndroid);
		assertTrue(driver.isReady());
		// the driver listens for the battery state through the Context it took from ActivityHolder
		assertEquals(receivers + 1, shadowOf(app).getRegisteredReceivers().size());

		BatteryDevice device = DeviceFactory.createDevice(BatteryDevice.class, "battery", 0, infos[0],
				DeviceType.BATTERY, DeviceMode.DRIVER);
		assertTrue(device instanceof BatteryDeviceImpl);
		assertTrue(device.isReady());
		assertSame(device, DeviceFactory.getDevice("battery", 0));
		assertEquals(Collections.singletonList(device), DeviceFactory.getDevices(DeviceType.BATTERY));

		DeviceFactory.removeDevicesOfType(DeviceType.BATTERY);
		assertFalse(device.isReady());
		assertNull(DeviceFactory.getDevice("battery", 0));
		assertNull(DeviceFactory.getDevices(DeviceType.BATTERY));

		DeviceLoader.releaseDevice(BatteryDriver.class);
		assertFalse(driver.isReady());
		assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
	}

	@Test
	public void deviceWithoutImplementationIsNotKept() {
		ActivityHolder.setCurrentActivity(RuntimeEnvironment.getApplication());
		// no serial driver is implemented for any platform
		assertNull(DeviceLoader.getDeviceInfos(SerialDriver.class));
		assertNull(DeviceFactory.createDevice(SerialDevice.class, "serial", 0,
				new DeviceAdapterInfo("tty", "0"), DeviceType.SERIAL, DeviceMode.DRIVER));
		assertNull(DeviceFactory.getDevice("serial", 0));
		assertNull(DeviceFactory.getDevices(DeviceType.SERIAL));
	}

	@Test
	public void magneticFieldSamplesKeepTheirMillisecondAfterHours() {
		MFSDriverImplAndroid driver = new MFSDriverImplAndroid();
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		driver.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[] { 1f, 2f, 3f })
				.setTimestamp(1L).build());
		long first = driver.getData(0).getTimeStamp();

		// ten hours and one millisecond later, in nanoseconds
		driver.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[] { 1f, 2f, 3f })
				.setTimestamp(1L + 36000001L * 1000000L).build());

		assertEquals(36000001L, driver.getData(0).getTimeStamp() - first);
	}
}

