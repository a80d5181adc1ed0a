package org.cyvadex.ios.common.dev;

import org.cyvadex.ios.common.Marker3;
import org.cyvadex.ios.common.startup.Lifecycle;

/**
 * A driver that manages devices of one kind, each known by an ID and
 * configured by a {@link DeviceConfiguration}.
 */
public interface DeviceManager<T extends DeviceConfiguration> extends Lifecycle {

	/**
	 * Registers a device.
	 * @param driverName name of the device's driver
	 * @param deviceConfig configuration of the device
	 * @return the ID of the device, -1 on failure
	 */
	long addDevice(String driverName, T deviceConfig);

	/**
	 * Sets the configuration of a device.
	 */
	boolean updateDevice(long deviceId, T deviceConfig);

	/**
	 * Removes a device.
	 */
	void removeDevice(long deviceId);

	/**
	 * @return the configuration of a device, <code>null</code> for an unknown ID
	 */
	T getDevice(long deviceId);

	/**
	 * Binds a receiver to the data of a device.
	 */
	boolean bindDevice(long deviceId, Marker3 listener);

	/**
	 * Unbinds a receiver from the data of a device.
	 */
	boolean unbindDevice(long deviceId, Marker3 listener);

	/**
	 * @return the adapters the driver can serve
	 */
	DeviceAdapterInfo[] getAdapterInfos();
}
