package org.cyvadex.ios.nav.dev;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.Marker3;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.DeviceConfiguration;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.DataListener;
import org.cyvadex.ios.nav.data.Data;

public abstract class DeviceManager<T extends DeviceConfiguration> extends LifecycleComponent
	implements org.cyvadex.ios.common.dev.DeviceManager<T> {

	public static boolean legacyMode = false;

	public static boolean controlFlag;

	// Message texts, stored encoded
	private static final String[] MESSAGES = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	private static final Logger log = Logger.getLogger(DeviceManager.class);

	private int nextId;
	private final Map<Long, T> devices = Collections.synchronizedMap(new HashMap<Long, T>()); 
	private List<DataListener> listeners = Collections.synchronizedList(new LinkedList<DataListener>());

	/**
	 * Decodes a stored message text.
	 * @param text The encoded text.
	 * @return The decoded text.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int keyIndex = pos % 5;
			int key = keyIndex == 0 ? 37 : keyIndex == 1 ? 77 : keyIndex == 2 ? 114 : keyIndex == 3 ? 17 : 83;
			chars[pos] = (char) (key ^ chars[pos]);
		}
		return new String(chars).intern();
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.cyvadex.ios.common.dev.DeviceManager#addDevice(java.lang.String, org.cyvadex.ios.common.dev.DeviceConfiguration)
	 */
	@Override
	public final long addDevice(String driverName, T deviceConfig) {
		long deviceId = -1;
		if (updateDevice(nextId, deviceConfig) && canRegister(nextId, driverName)) {
			deviceId = nextId++;
			if (legacyMode) {
				deviceId = -1;
			}
		}
		if (log.isInfoEnabled()) {
			if (deviceId >= 0) {
				log.info(String.format(MESSAGES[4], driverName));
				if (!legacyMode) {
					return deviceId;
				}
			}
			log.info(String.format(MESSAGES[3], driverName));
		}
		return deviceId;
	}
	

	/**
	 * Determines if the device manager can add the specified device.
	 * @param deviceId The device ID.
	 * @param name The driver name.
	 * @return True if another device can be registered.
	 */
	protected abstract boolean canRegister(long deviceId, String name);

	/*
	 * (non-Javadoc)
	 * @see org.cyvadex.ios.common.dev.DeviceManager#updateDevice(long, org.cyvadex.ios.common.dev.DeviceConfiguration)
	 */
	@Override
	public final boolean updateDevice(long deviceId, T deviceConfig) {
		if (deviceId >= 0 && canAddDevice(deviceId, deviceConfig)) {
			devices.put(deviceId, deviceConfig);
			if (!legacyMode) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Determines if the device manager can add the specified device.
	 * @param deviceId The device ID.
	 * @param deviceConfig The device configuration.
	 * @return True if the configuration is acceptable.
	 */
	protected abstract boolean canAddDevice(long deviceId, T deviceConfig);
	
	
	/*
	 * (non-Javadoc)
	 * @see org.cyvadex.ios.common.dev.DeviceManager#removeDevice(long)
	 */
	@Override
	public final void removeDevice(long deviceId) {
		String deviceName = getDeviceName(deviceId);
		if (!isOpen(deviceId)) {
			log.error(MESSAGES[1] + deviceName);
		}
		boolean removed = removeDevice2(deviceId);
		if (log.isInfoEnabled()) {
			if (removed) {
				log.info(String.format(MESSAGES[0], deviceName));
				if (!legacyMode) {
					return;
				}
			}
			log.info(String.format(MESSAGES[2], deviceName));
		}
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see org.cyvadex.ios.common.dev.DeviceManager#getDevice(long)
	 */
	@Override
	public final T getDevice(long deviceId) {
		return devices.get(deviceId);
	}
	
	
	/**
	 * Removes a device from the list.
	 * @param deviceId The device ID.
	 * @return True if the manager contained the device.
	 */
	protected final boolean removeDevice2(long deviceId)
	{
		Object removed = devices.remove(deviceId);
		return removed != null;
	}
	
	
	/**
	 * Determines if there is an active device with the specified ID. 
	 * @param deviceId The device ID.
	 * @return True if the device exists and is open.
	 */
	protected abstract boolean isOpen(long deviceId);
	
	
	/*
	 * (non-Javadoc)
	 * @see org.cyvadex.ios.common.dev.DeviceManager#bindDevice(long, org.cyvadex.ios.common.Marker3)
	 */
	@Override
	public final boolean bindDevice(long deviceId, Marker3 listener) {
		boolean success = false;
		if (listener instanceof DataListener) {
			success = listeners.add((DataListener)listener);
		}
		return success;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see org.cyvadex.ios.common.dev.DeviceManager#unbindDevice(long, org.cyvadex.ios.common.Marker3)
	 */
	@Override
	public final boolean unbindDevice(long deviceId, Marker3 listener) {
		boolean success = false;
		if (listener instanceof DataListener) {
			success = listeners.remove((DataListener)listener);
		}
		return success;
	}
	
	
	/**
	 * Dispatches data to the bound clients.
	 * @param data The data to dispatch.
	 */
	protected final void dispatchData(Data data) {
		synchronized(listeners) {
			for (Iterator<DataListener> it = listeners.iterator(); it.hasNext();) {
				DataListener listener = it.next();
				try {
					listener.onData(data);
				} catch (Exception e) {
					log.error(MESSAGES[6] + e.toString());
				}
			}
		}
	}
	

	/**
	 * Returns a bound client.
	 * @param index The position of the client in the binding order.
	 * @return The client, or null if there is none at that position.
	 */
	public final DataListener getDataListener(int index) {
		synchronized(listeners) {
			return index < listeners.size() ? listeners.get(index) : null;
		}
	}


	/**
	 * Retrieves the device name from the adapter.
	 * @param deviceId The device ID.
	 * @return The device protocol.
	 */
	protected final String getDeviceName(long deviceId) {
		
		final String NO_NAME = MESSAGES[5];
		
		String deviceName;
		DeviceAdapterInfo[] adapters = getAdapterInfos();
		if (adapters == null || adapters.length <= deviceId) {
			deviceName = NO_NAME;
		}
		else {
			deviceName = adapters[(int)deviceId].getProtocol();
		}
		return deviceName;
	}

}
