package org.cyvadex.ios.common.dev;

/**
 * A driver whose devices deliver data by scanning.
 */
public interface DriverInterface<T extends NavigationConfiguration> extends DeviceManager<T> {

	/**
	 * Starts a scan of a device.
	 * @param deviceId the device ID
	 * @return <code>true</code> if the scan was started
	 */
	boolean scan(long deviceId);
}
