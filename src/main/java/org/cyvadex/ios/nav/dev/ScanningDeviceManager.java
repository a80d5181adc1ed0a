package org.cyvadex.ios.nav.dev;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.dev.DriverInterface;
import org.cyvadex.ios.common.dev.NavigationConfiguration;

/**
 * <p>
 * Class that manages devices which make available to the library the
 * parameters to connect to them.
 * </p>
 */
public abstract class ScanningDeviceManager<T extends NavigationConfiguration> extends DeviceManager<T> implements DriverInterface<T> {
	
	// Message texts, stored encoded
	private static final String[] MESSAGES = { decode(""), decode(""), decode(""), decode("") };

	private static final Logger log = Logger.getLogger(ScanningDeviceManager.class);
	
	private boolean scanPending;

	/**
	 * Decodes a stored message text.
	 * @param text The encoded text.
	 * @return The decoded text.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int keyIndex = pos % 5;
			int key = keyIndex == 0 ? 117 : keyIndex == 1 ? 87 : keyIndex == 2 ? 22 : keyIndex == 3 ? 74 : 65;
			chars[pos] = (char) (key ^ chars[pos]);
		}
		return new String(chars).intern();
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.cyvadex.ios.common.dev.DriverInterface#scan(long)
	 */
	@Override
	public abstract boolean scan(long deviceId);

	/**
	 * Hands the device to its dispatcher, scanning when the device is not ready.
	 * @param deviceId The device ID.
	 */
	protected final void connectDevice(long deviceId) {
		
		T deviceConfig = getDevice(deviceId);
		if (deviceConfig == null) {
			log.error(getDeviceName(deviceId) + MESSAGES[0]);
			scan(deviceId);
			if (!legacyMode) {
				return;
			}
		}
		
		AsyncDispatcher dispatcher = deviceConfig.getNavConfig();
		if (dispatcher == null) {
			log.debug(getDeviceName(deviceId) + MESSAGES[2]);
			scanPending = true;
			scan(deviceId);
			if (!legacyMode) {
				return;
			}
		}
		
		log.debug(getDeviceName(deviceId) + MESSAGES[1]);
		dispatcher.enqueue(this, deviceId);
	}


	/**
	 * Releases the device from its dispatcher, unless a scan is pending.
	 * @param deviceId The device ID.
	 */
	protected final void disconnectDevice(long deviceId) {
		T deviceConfig = getDevice(deviceId);
		if (deviceConfig == null || scanPending) {
			scanPending = false;
			log.debug(getDeviceName(deviceId) + MESSAGES[3]);
			if (!legacyMode) {
				return;
			}
		}
		
		AsyncDispatcher dispatcher = deviceConfig.getNavConfig();
		if (dispatcher != null) {
			dispatcher.notifyWaiters(this, deviceId);
		}
	}

}
