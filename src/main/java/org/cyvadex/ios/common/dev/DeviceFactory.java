package org.cyvadex.ios.common.dev;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.util.ClassLoaderHolder;

/**
 * Creates the devices and keeps them by name and index. A device is named
 * by its interface (<code>XDevice</code>): a driver-backed device is an
 * <code>XDeviceImpl(name, index, adapter)</code>, a simulated one an
 * <code>XDeviceImplSim(name, index, adapter, mode)</code>. A device is
 * initialized when it is created and shut down when it is removed.
 */
public final class DeviceFactory {

	private static final Logger log = Logger.getLogger(DeviceFactory.class);

	private static final Map<String, DeviceInterface> devices = new LinkedHashMap<String, DeviceInterface>();
	private static final Map<String, DeviceType> types = new LinkedHashMap<String, DeviceType>();

	private DeviceFactory() {
	}

	private static String keyOf(String name, int index) {
		return name + '#' + index;
	}

	/**
	 * Creates and initializes a device, unless one of that name and index
	 * exists.
	 * @param deviceType interface of the device
	 * @param name name of the device
	 * @param index index among the devices of that name, also its priority
	 * @param info adapter of the device
	 * @param type kind of the device
	 * @param mode backing of the device
	 * @return the device, <code>null</code> if it cannot be created or
	 *         initialized
	 */
	public static synchronized <T> T createDevice(Class<T> deviceType, String name, int index,
			DeviceAdapterInfo info, DeviceType type, DeviceMode mode) {
		String key = keyOf(name, index);
		DeviceInterface device = devices.get(key);
		if (device != null) {
			return deviceType.isInstance(device) ? deviceType.cast(device) : null;
		}
		boolean simulated = mode != DeviceMode.DRIVER && mode != DeviceMode.DEFAULT;
		String implName = deviceType.getName() + (simulated ? "ImplSim" : "Impl");
		try {
			Class<?> impl = Class.forName(implName, true, ClassLoaderHolder.getLoader());
			Object created = simulated
					? impl.getConstructor(String.class, Integer.class, DeviceAdapterInfo.class, DeviceMode.class)
							.newInstance(name, Integer.valueOf(index), info, mode.getSourceMode())
					: impl.getConstructor(String.class, Integer.class, DeviceAdapterInfo.class)
							.newInstance(name, Integer.valueOf(index), info);
			device = (DeviceInterface) created;
		} catch (Exception e) {
			log.error(implName + ": " + e);
			return null;
		} catch (LinkageError e) {
			log.error(implName + ": " + e);
			return null;
		}
		if (!device.isActive()) {
			log.error(device + ": " + device.getName2());
			return null;
		}
		devices.put(key, device);
		types.put(key, type);
		return deviceType.cast(device);
	}

	/**
	 * @return the device of that name and index, <code>null</code> if there is
	 *         none
	 */
	public static synchronized DeviceInterface getDevice(String name, int index) {
		return devices.get(keyOf(name, index));
	}

	/**
	 * @return the devices of a kind in the order they were created,
	 *         <code>null</code> if there is none
	 */
	public static synchronized List<DeviceInterface> getDevices(DeviceType type) {
		List<DeviceInterface> result = new ArrayList<DeviceInterface>();
		for (Map.Entry<String, DeviceType> entry : types.entrySet()) {
			if (entry.getValue() == type) {
				result.add(devices.get(entry.getKey()));
			}
		}
		return result.isEmpty() ? null : result;
	}

	/**
	 * Shuts down and removes the devices of a kind.
	 */
	public static synchronized void removeDevicesOfType(DeviceType type) {
		List<DeviceInterface> removed = new ArrayList<DeviceInterface>();
		for (Iterator<Map.Entry<String, DeviceType>> it = types.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, DeviceType> entry = it.next();
			if (entry.getValue() == type) {
				removed.add(devices.remove(entry.getKey()));
				it.remove();
			}
		}
		// shut down after the maps are settled: a device may remove the devices it made
		for (DeviceInterface device : removed) {
			device.halt();
		}
	}

	/**
	 * Shuts down and removes all devices.
	 */
	public static synchronized void clearAll() {
		List<DeviceInterface> removed = new ArrayList<DeviceInterface>(devices.values());
		devices.clear();
		types.clear();
		for (DeviceInterface device : removed) {
			device.halt();
		}
	}
}
