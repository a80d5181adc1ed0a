/*
 * Brings up the navigation devices as a lifecycle component. On initialize it reads an enable flag
 * per device type from startup configuration, creates numbered device instances from the adapter
 * infos the loader reports for each enabled driver, checks that the WiFi, GPS and Bluetooth
 * devices exist, and hooks configured devices to one shared asynchronous dispatcher. Shutdown
 * stops the dispatchers, removes devices by type, releases their drivers and clears the factory.
 * The flags set by loadSettings are state shared by both paths, so shutdown releases only the
 * types enabled at the last load. Configuration keys, device ids and log texts are read from TEXTS
 * by index.
 */
package org.cyvadex.ios.nav.startup;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.DeviceConfiguration;
import org.cyvadex.ios.common.dev.DeviceFactory;
import org.cyvadex.ios.common.dev.DeviceInterface;
import org.cyvadex.ios.common.dev.DeviceLoader;
import org.cyvadex.ios.common.dev.DeviceMode;
import org.cyvadex.ios.common.dev.DeviceType;
import org.cyvadex.ios.common.dev.NavigationConfiguration;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.util.TextParsers;
import org.cyvadex.ios.nav.dev.AsyncDispatcher;
import org.cyvadex.ios.nav.dev.acceleration.AccelerationDevice;
import org.cyvadex.ios.nav.dev.acceleration.AccelerationDriver;
import org.cyvadex.ios.nav.dev.battery.BatteryDevice;
import org.cyvadex.ios.nav.dev.battery.BatteryDriver;
import org.cyvadex.ios.nav.dev.ble.BLEDevice;
import org.cyvadex.ios.nav.dev.ble.BLEDriver;
import org.cyvadex.ios.nav.dev.bluetooth.BluetoothDevice;
import org.cyvadex.ios.nav.dev.bluetooth.BluetoothDriver;
import org.cyvadex.ios.nav.dev.compass.CompassDevice;
import org.cyvadex.ios.nav.dev.compass.CompassDriver;
import org.cyvadex.ios.nav.dev.gps.GPSDevice;
import org.cyvadex.ios.nav.dev.gps.GPSDriver;
import org.cyvadex.ios.nav.dev.gsm.GSMDevice;
import org.cyvadex.ios.nav.dev.gsm.GSMDriver;
import org.cyvadex.ios.nav.dev.gyro.GyroDevice;
import org.cyvadex.ios.nav.dev.gyro.GyroDriver;
import org.cyvadex.ios.nav.dev.ins.INSDevice;
import org.cyvadex.ios.nav.dev.ins.INSDriver;
import org.cyvadex.ios.nav.dev.mfs.MFSDevice;
import org.cyvadex.ios.nav.dev.mfs.MFSDriver;
import org.cyvadex.ios.nav.dev.serial.SerialDevice;
import org.cyvadex.ios.nav.dev.serial.SerialDriver;
import org.cyvadex.ios.nav.dev.wlan.WiFiDevice;
import org.cyvadex.ios.nav.dev.wlan.WiFiDriver;

public class NavDeviceStartup extends LifecycleComponent{
	
	/**
	 * Table of decoded texts, filled once by the static block; every key, device id and message in
	 * this class is picked from it by fixed index, so reordering entries changes which key or id
	 * each call uses.
	 */
	private static final String[] TEXTS;

	protected static final Logger log = Logger.getLogger(NavDeviceStartup.class);

	// Texts are stored XOR-encoded and decoded once when the class is loaded
	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", ""
		};
		// The decoded table has the same length as the encoded one, so each index keeps its
		// position.
		TEXTS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			TEXTS[index] = decode(encoded[index]);
		}
	}

	private boolean wifiEnabled;
	private boolean bluetoothEnabled;
	private boolean gpsEnabled;
	private boolean gsmEnabled;
	private boolean insEnabled;
	private boolean accelerationEnabled;
	private boolean compassEnabled;
	private boolean gyroEnabled;
	private boolean mfsEnabled;
	private boolean serialEnabled;
	private boolean batteryEnabled;
	private boolean bleEnabled;
	private boolean wifiSingleDevice;
	private String wifiDeviceName;

	/**
	 * Dispatchers started by loadAndBindDevices, kept so stopSessions can stop them on shutdown;
	 * doShutdown empties it.
	 */
	private List<AsyncDispatcher> sessions = new ArrayList<AsyncDispatcher>();

	/**
	 * Reverses the encoding by XOR-ing each character with one of five keys chosen by its position
	 * modulo five, so positions 0, 5, 10 share a key. An empty input gives an empty result.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 117;
				break;
			case 1:
				key = 18;
				break;
			case 2:
				key = 24;
				break;
			case 3:
				key = 80;
				break;
			default:
				key = 17;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		// Interning returns the canonical instance, so equal decoded texts share one String
		// object.
		return new String(chars).intern();
	}

	/**
	 * Fills every enable flag plus the WiFi single-device settings from STARTUP keys, falling back
	 * to the FlagConstants defaults. It always returns true, and doInitialize ignores the result.
	 */
	private boolean loadSettings() {
		
		wifiEnabled = Boolean.valueOf(Configuration2.getValue(
				TEXTS[10], FlagConstants.DEFAULT_WIFI_ENABLED, KeyType.STARTUP));
		wifiSingleDevice = Boolean.valueOf(Configuration2.getValue(
				TEXTS[7], FlagConstants.DEFAULT_WIFI_SINGLE_DEVICE, KeyType.STARTUP));
		// The device name is kept as text; initWifiDevices compares it to pick the single-device
		// mode.
		wifiDeviceName = Configuration2.getValue(TEXTS[4],
				TEXTS[6], KeyType.STARTUP);
		bluetoothEnabled = Boolean.valueOf(Configuration2.getValue(
				TEXTS[12], FlagConstants.DEFAULT_BLUETOOTH_ENABLED, KeyType.STARTUP));
		gpsEnabled = Boolean.valueOf(Configuration2.getValue(TEXTS[1],
				FlagConstants.DEFAULT_GPS_ENABLED, KeyType.STARTUP));
		gsmEnabled = Boolean.valueOf(Configuration2.getValue(TEXTS[14],
				FlagConstants.DEFAULT_GSM_ENABLED, KeyType.STARTUP));
		insEnabled = Boolean.valueOf(Configuration2.getValue(TEXTS[13],
				FlagConstants.DEFAULT_INS_ENABLED, KeyType.STARTUP));
		accelerationEnabled = Boolean.valueOf(Configuration2.getValue(
				TEXTS[2], FlagConstants.DEFAULT_ACCELERATION_ENABLED, KeyType.STARTUP));
		compassEnabled = Boolean.valueOf(Configuration2.getValue(
				TEXTS[11], FlagConstants.DEFAULT_COMPASS_ENABLED, KeyType.STARTUP));
		gyroEnabled = Boolean.valueOf(Configuration2.getValue(
				TEXTS[9], FlagConstants.DEFAULT_GYRO_ENABLED, KeyType.STARTUP));
		mfsEnabled = Boolean.valueOf(Configuration2.getValue(
				TEXTS[8], FlagConstants.DEFAULT_MFS_ENABLED, KeyType.STARTUP));
		serialEnabled = Boolean.valueOf(Configuration2.getValue(
				TEXTS[3], FlagConstants.DEFAULT_SERIAL_ENABLED, KeyType.STARTUP));
		batteryEnabled = Boolean.valueOf(Configuration2.getValue(
				TEXTS[15], FlagConstants.DEFAULT_BATTERY_ENABLED, KeyType.STARTUP));
		bleEnabled = Boolean.valueOf(Configuration2.getValue(TEXTS[5],
				FlagConstants.DEFAULT_BLE_ENABLED, KeyType.STARTUP));

		return true;
	}

	/**
	 * Attaches one device to the dispatcher. It looks up the device by id and instance, needs it
	 * to be a NavDevice whose configuration is a NavigationConfiguration, and then stores the
	 * dispatcher in that configuration. It returns false and logs an error on a missing device, a
	 * wrong configuration type or a device that is not a NavDevice, so the caller counts only
	 * successful bindings.
	 */
	private boolean bindDevice(String deviceId, int instanceId, AsyncDispatcher disp) {
		DeviceInterface disp0 = DeviceFactory.getDevice(deviceId, instanceId);
		if (disp0 == null) {
			log.error(TEXTS[30] + deviceId + instanceId);
			return false;
		}
		if (disp0 instanceof org.cyvadex.ios.nav.dev.NavDevice) {
			DeviceConfiguration cfg = ((org.cyvadex.ios.nav.dev.NavDevice) disp0).getConfiguration();
			if (cfg == null || !(cfg instanceof NavigationConfiguration)) {
				log.error(TEXTS[29]);
				return false;
			} else {
				log.debug(TEXTS[33] + deviceId + TEXTS[32] + instanceId);
				((NavigationConfiguration) cfg).setNavConfig(disp);
				return true;
			}
		} else {
			log.error(TEXTS[31]);
			return false;
		}
	}
	
	/**
	 * Verifies, in the order WiFi, GPS, Bluetooth, that each enabled type has an instance 0 in the
	 * factory. The first missing one sets the inherited status message and returns false, so later
	 * types are not checked.
	 */
	protected final boolean checkDevices() {
		
		if (wifiEnabled && DeviceFactory.getDevice(TEXTS[39], 0) == null) {
		
			// The message names one of two device labels; the second is used only when the
			// single-device flag is set and the configured name matches TEXTS[40].
			String devStripped = TEXTS[47];
			
			if (Boolean.valueOf(Configuration2.findValue(TEXTS[7], FlagConstants.DEFAULT_WIFI_SINGLE_DEVICE)).booleanValue() && TEXTS[40].equals(Configuration2.findValue(TEXTS[4], TEXTS[6]))) {
				devStripped = TEXTS[40];
			}
				
			status = TEXTS[48] + devStripped + TEXTS[50];
			return false;
		}
		
		if (gpsEnabled && DeviceFactory.getDevice(TEXTS[17], 0) == null) {
			
			status = TEXTS[46];
			return false;
		}
		
		if (bluetoothEnabled && DeviceFactory.getDevice(TEXTS[19], 0) == null) {
			
			status = TEXTS[49];
			return false;
		}
		
		return true;
	}

	/**
	 * Reads a list of device specs from configuration, parses each entry into a device id and an
	 * instance number, and binds every match to one new dispatcher. Nothing happens in
	 * single-device WiFi mode or when the value equals TEXTS[27].
	 */
	private void loadAndBindDevices() {
		if (wifiSingleDevice) {
			return;
		}
		
		AsyncDispatcher disp = new AsyncDispatcher();
		
		String vals = Configuration2.getValue(TEXTS[24],
				TEXTS[28]);
		log.debug(TEXTS[21] + vals);
		
		if (TEXTS[27].equals(vals)) {
			log.debug(TEXTS[26]);
			return;
		}
		
		// Each element of this list is matched against the pattern from TEXTS[23]; only its first
		// match is used.
		List<String> matches = TextParsers.findMatches(vals);
		
		int s = 0;
		for (String mat : matches) {
			Pattern pat = Pattern.compile(TEXTS[23]);
			Matcher mach = pat.matcher(mat);
			boolean found = mach.find();
			
			// The loop body runs at most once because of the break below, so it acts as a single
			// check of the first match.
			while (found) {
				int cnt = mach.groupCount();
				// groupCount reports the pattern's group count, not the match's, so binding
				// happens only when the pattern has exactly two groups: the device id and the
				// instance number.
				if (cnt == 2) {
					String devSpec = mach.group(1);
					int instanceSuffix;
					try {
						// An instance number that does not parse is logged and replaced by 0, so
						// such a spec binds instance 0 of that device.
						instanceSuffix = Integer.parseInt(mach.group(2));
					} catch (NumberFormatException e) {
						log.error(TEXTS[22]);
						instanceSuffix = 0;
					}
					if (bindDevice(devSpec, instanceSuffix, disp)) {
						s++;
					}
				}
				break;
			}
		}
		
		// The dispatcher is kept and started only if at least one device was bound; with zero
		// bindings it is dropped unstarted.
		if (s > 0) {
			log.debug(TEXTS[25]);
			sessions.add(disp);
			disp.start2();
		}
	
	}

	private void stopSessions() {
		for (AsyncDispatcher ac : sessions) {
			ac.stop();
		}
	}

	/**
	 * Creates the devices of the INS, acceleration, compass, gyro and MFS types, each only when
	 * its flag is set. doInitialize calls it after the other device types are created.
	 */
	private void registerDevices() {
		if (insEnabled) {
			initInsDevices();
		}
		if (accelerationEnabled) {
			initAccelerationDevices();
		}
		if (compassEnabled) {
			initCompassDevices();
		}
		if (gyroEnabled) {
			initGyroDevices();
		}
		if (mfsEnabled) {
			initMfsDevices();
		}
	}

	/**
	 * Removes the devices and releases the drivers of the INS, acceleration, compass and gyro
	 * types, each only when its flag is set.
	 */
	private void unregisterDrivers() {
		if (insEnabled) {
			DeviceFactory.removeDevicesOfType(DeviceType.INS);
			DeviceLoader.releaseDevice(INSDriver.class);
		}
		if (accelerationEnabled) {
			DeviceFactory.removeDevicesOfType(DeviceType.ACCELERATION);
			DeviceLoader.releaseDevice(AccelerationDriver.class);
		}
		if (compassEnabled) {
			DeviceFactory.removeDevicesOfType(DeviceType.COMPASS);
			DeviceLoader.releaseDevice(CompassDriver.class);
		}
		if (gyroEnabled) {
			DeviceFactory.removeDevicesOfType(DeviceType.GYRO);
			DeviceLoader.releaseDevice(GyroDriver.class);
		}
	}

	/**
	 * In single-device mode one WiFi device is created as instance 0 with fixed adapter info, its
	 * mode chosen from the configured name. Otherwise one device is created per adapter reported
	 * by the WiFi driver.
	 */
	private void initWifiDevices() {
		
		if (wifiSingleDevice) {
			// the configured device name selects the mode of the single WiFi device
			DeviceMode mode = DeviceMode.SINGLE_DEFAULT;
			if (TEXTS[6].equals(wifiDeviceName)) {
				mode = DeviceMode.SINGLE_DEFAULT;
			} else if (TEXTS[42].equals(wifiDeviceName)) {
				mode = DeviceMode.SINGLE_FIRST_VARIANT;
			} else if (TEXTS[38].equals(wifiDeviceName)) {
				mode = DeviceMode.SINGLE_SECOND_VARIANT;
			} else if (TEXTS[40].equals(wifiDeviceName)) {
				mode = DeviceMode.SINGLE_THIRD_VARIANT;
			} else if (TEXTS[41].equals(wifiDeviceName)) {
				mode = DeviceMode.SINGLE_FOURTH_VARIANT;
			}
			DeviceFactory.createDevice(WiFiDevice.class, TEXTS[39], 0
					, new DeviceAdapterInfo(TEXTS[39], TEXTS[37])
					, DeviceType.WIFI, mode);
		} else {
			DeviceAdapterInfo[] infos = DeviceLoader.getDeviceInfos(WiFiDriver.class);
			if (infos == null) {
				return;
			}
			// Counts only devices actually created, so instance numbers stay contiguous: with
			// three adapters where the second create returns null, the devices get instances 0 and
			// 1.
			int cnt = 0;
			
			for (int i = 0, len = infos.length; i < len; i++) {
				DeviceAdapterInfo info = infos[i];
				WiFiDevice dev = DeviceFactory.createDevice(WiFiDevice.class,
						TEXTS[39], cnt, info, DeviceType.WIFI, DeviceMode.DRIVER);
				if (dev != null) {
					cnt++;
				}
			}
		}
		
	}

	private void initBluetoothDevices() {
		DeviceAdapterInfo[] infos = DeviceLoader.getDeviceInfos(BluetoothDriver.class);
		if (infos == null) {
			return;
		}
		// Same numbering as WiFi: a failed create does not use up an instance number.
		int cnt = 0;
		
		for (int i = 0, len = infos.length; i < len; i++) {
			DeviceAdapterInfo info = infos[i];
			BluetoothDevice dev = DeviceFactory.createDevice(BluetoothDevice.class,
					TEXTS[19], cnt, info, DeviceType.BLUETOOTH, DeviceMode.DRIVER);
			if (dev != null) {
				cnt++;
			}
		}
	
	}

	private void initBleDevices() {
		DeviceAdapterInfo[] infos = DeviceLoader.getDeviceInfos(BLEDriver.class);
		if (infos == null) {
			return;
		}
		// Instance numbers advance only on successful creates.
		int cnt = 0;
		
		for (int i = 0, len = infos.length; i < len; i++) {
			DeviceAdapterInfo info = infos[i];
			BLEDevice dev = DeviceFactory.createDevice(BLEDevice.class,
					TEXTS[35], cnt, info, DeviceType.BLE, DeviceMode.DRIVER);
			if (dev != null) {
				cnt++;
			}
		}
	
	}

	private void initGpsDevices() {
		DeviceAdapterInfo[] infos = DeviceLoader.getDeviceInfos(GPSDriver.class);
		if (infos == null) {
			return;
		}
		// Instance numbers advance only on successful creates, so checkDevices finds instance 0
		// whenever any GPS device was created.
		int cnt = 0;
		
		for (int i = 0, len = infos.length; i < len; i++) {
			DeviceAdapterInfo info = infos[i];
			GPSDevice dev = DeviceFactory.createDevice(GPSDevice.class,
					TEXTS[17], cnt, info, DeviceType.GPS, DeviceMode.DRIVER);
			if (dev != null) {
				cnt++;
			}
		}
	
	}

	private void initGsmDevices() {
		DeviceAdapterInfo[] infos = DeviceLoader.getDeviceInfos(GSMDriver.class);
		if (infos == null) {
			return;
		}
		// Instance numbers advance only on successful creates.
		int cnt = 0;
		
		for (int i = 0, len = infos.length; i < len; i++) {
			DeviceAdapterInfo info = infos[i];
			GSMDevice dev = DeviceFactory.createDevice(GSMDevice.class, TEXTS[16],
					cnt, info, DeviceType.GSM, DeviceMode.DRIVER);
			if (dev != null) {
				cnt++;
			}
		}
	
	}

	private void initInsDevices() {
		DeviceAdapterInfo[] infos = DeviceLoader.getDeviceInfos(INSDriver.class);
		if (infos == null) {
			return;
		}
		// Instance numbers advance only on successful creates.
		int cnt = 0;
		
		for (int i = 0, len = infos.length; i < len; i++) {
			DeviceAdapterInfo info = infos[i];
			INSDevice dev = DeviceFactory.createDevice(INSDevice.class, TEXTS[18],
					cnt, info, DeviceType.INS, DeviceMode.DRIVER);
			if (dev != null) {
				cnt++;
			}
		}
	
	}

	private void initAccelerationDevices() {
		DeviceAdapterInfo[] infos = DeviceLoader.getDeviceInfos(AccelerationDriver.class);
		if (infos == null) {
			return;
		}
		// Instance numbers advance only on successful creates.
		int cnt = 0;
		
		for (int i = 0, len = infos.length; i < len; i++) {
			DeviceAdapterInfo info = infos[i];
			AccelerationDevice dev = DeviceFactory.createDevice(AccelerationDevice.class,
					TEXTS[36], cnt, info, DeviceType.ACCELERATION, DeviceMode.DRIVER);
			if (dev != null) {
				cnt++;
			}
		}
	
	}

	private void initCompassDevices() {
		DeviceAdapterInfo[] infos = DeviceLoader.getDeviceInfos(CompassDriver.class);
		if (infos == null) {
			return;
		}
		// Instance numbers advance only on successful creates.
		int cnt = 0;
		
		for (int i = 0, len = infos.length; i < len; i++) {
			DeviceAdapterInfo info = infos[i];
			CompassDevice dev = DeviceFactory.createDevice(CompassDevice.class,
					TEXTS[20], cnt, info, DeviceType.COMPASS, DeviceMode.DRIVER);
			if (dev != null) {
				cnt++;
			}
		}
	
	}

	private void initGyroDevices() {
		DeviceAdapterInfo[] infos = DeviceLoader.getDeviceInfos(GyroDriver.class);
		if (infos == null) {
			return;
		}
		// Instance numbers advance only on successful creates.
		int cnt = 0;
		
		for (int i = 0, len = infos.length; i < len; i++) {
			DeviceAdapterInfo info = infos[i];
			GyroDevice dev = DeviceFactory.createDevice(GyroDevice.class,
					TEXTS[34], cnt, info, DeviceType.GYRO, DeviceMode.DRIVER);
			if (dev != null) {
				cnt++;
			}
		}
		
	}

	private void initMfsDevices() {
		DeviceAdapterInfo[] infos = DeviceLoader.getDeviceInfos(MFSDriver.class);
		if (infos == null) {
			return;
		}
		// Instance numbers advance only on successful creates.
		int cnt = 0;
		
		for (int i = 0, len = infos.length; i < len; i++) {
			DeviceAdapterInfo info = infos[i];
			MFSDevice dev = DeviceFactory.createDevice(MFSDevice.class,
					TEXTS[52], cnt, info, DeviceType.MFS, DeviceMode.DRIVER);
			if (dev != null) {
				cnt++;
			}
		}
	
	}

	/**
	 * Creates serial devices, optionally limited to the protocols named in a configured filter
	 * list.
	 */
	private void initSerialDevices() {
		DeviceAdapterInfo[] infos = DeviceLoader.getDeviceInfos(SerialDriver.class);
		if (infos == null) {
			return;
		}
		
		String filter = Configuration2.getValue(TEXTS[44], "");
		int cnt = 0;
		
		// A null result means no filter, so every adapter is tried, as for the other device types.
		List<String> types = splitConfigList(filter);
		if (types == null) {
			for (int i = 0, len = infos.length; i < len; i++) {
				DeviceAdapterInfo info = infos[i];
				
				SerialDevice dev = DeviceFactory.createDevice(SerialDevice.class,
						TEXTS[45], cnt, info, DeviceType.SERIAL, DeviceMode.DRIVER);
				if (dev != null) {
					cnt++;
				}
			}
			return;
		}
		
		// only the first adapter matching each configured protocol is tried
		for (String pr : types) {
			// Protocols are taken in the filter's order, so instance numbers follow that order,
			// not the adapter order. A protocol listed twice tries its first matching adapter
			// again under the next instance number. A protocol with no matching adapter creates
			// nothing.
			for (int i = 0, len = infos.length; i < len; i++) {
				DeviceAdapterInfo info = infos[i];				
				
				if (info.getProtocol().equals(pr)) {
					SerialDevice dev = DeviceFactory.createDevice(SerialDevice.class,
							TEXTS[45], cnt, info, DeviceType.SERIAL, DeviceMode.DRIVER);
					if (dev != null) {
						cnt++;
					}
					break;
				}
				
			}
		}
		
	}

	private void initBatteryDevices() {
		DeviceAdapterInfo[] infos = DeviceLoader.getDeviceInfos(BatteryDriver.class);
		if (infos == null) {
			return;
		}
		// Instance numbers advance only on successful creates.
		int cnt = 0;
		
		for (int i = 0, len = infos.length; i < len; i++) {
			DeviceAdapterInfo info = infos[i];
			BatteryDevice dev = DeviceFactory.createDevice(BatteryDevice.class,
					TEXTS[0], cnt, info, DeviceType.BATTERY, DeviceMode.DRIVER);
			if (dev != null) {
				cnt++;
			}
		}
	
	}
	
	/**
	 * Returns null, meaning no filter, for an empty value or one equal to TEXTS[43] ignoring case;
	 * otherwise the entries found by TextParsers.
	 */
	private List<String> splitConfigList(String list) {
		if (!"".equals(list) && !TEXTS[43].equalsIgnoreCase(list)) {
			return TextParsers.findMatches(list);
		}
		return null;
	}

	/**
	 * Order matters here: settings must load before any flag is read, the device types are created
	 * before checkDevices looks them up, and binding needs the devices to exist. A failed check
	 * triggers doShutdown, and the method returns the check's result.
	 */
	@Override
	protected final boolean doInitialize() {

		loadSettings();

		if (wifiEnabled) {
			initWifiDevices();
		}
		if (bluetoothEnabled) {
			initBluetoothDevices();
		}
		if (bleEnabled) {
			initBleDevices();
		}
		if (gpsEnabled) {
			initGpsDevices();
		}
		if (gsmEnabled) {
			initGsmDevices();
		}
		if (serialEnabled) {
			initSerialDevices();
		}
		if (batteryEnabled) {
			initBatteryDevices();
		}
		
		registerDevices();

		log.debug(TEXTS[51]);
		boolean ret = checkDevices();
		if (!ret) {
			doShutdown();
		}

		loadAndBindDevices();
		
		return ret;
	}

	/**
	 * Dispatchers are stopped first, before the devices they were bound to are removed. Each
	 * enabled type's devices and driver are then released, followed by the types handled in
	 * unregisterDrivers.
	 */
	@Override
	protected final void doShutdown() {
		stopSessions();

		if (wifiEnabled) {
			DeviceFactory.removeDevicesOfType(DeviceType.WIFI);
			DeviceLoader.releaseDevice(WiFiDriver.class);
		}
		if (bluetoothEnabled) {
			DeviceFactory.removeDevicesOfType(DeviceType.BLUETOOTH);
			DeviceLoader.releaseDevice(BluetoothDriver.class);
		}
		if (bleEnabled) {
			DeviceFactory.removeDevicesOfType(DeviceType.BLE);
			DeviceLoader.releaseDevice(BLEDriver.class);
		}
		if (gpsEnabled) {
			DeviceFactory.removeDevicesOfType(DeviceType.GPS);
			DeviceLoader.releaseDevice(GPSDriver.class);
		}
		if (gsmEnabled) {
			DeviceFactory.removeDevicesOfType(DeviceType.GSM);
			DeviceLoader.releaseDevice(GSMDriver.class);
		}
		if (mfsEnabled) {
			DeviceFactory.removeDevicesOfType(DeviceType.MFS);
			DeviceLoader.releaseDevice(MFSDriver.class);
		}
		if (serialEnabled) {
			DeviceFactory.removeDevicesOfType(DeviceType.SERIAL);
			DeviceLoader.releaseDevice(SerialDriver.class);
		}
		if (batteryEnabled) {
			DeviceFactory.removeDevicesOfType(DeviceType.BATTERY);
			DeviceLoader.releaseDevice(BatteryDriver.class);
		}

		unregisterDrivers();

		// Clearing the list keeps a later shutdown from stopping the same dispatchers again; the
		// factory is then emptied of any devices still registered.
		sessions.clear();
		DeviceFactory.clearAll();
	}

}
