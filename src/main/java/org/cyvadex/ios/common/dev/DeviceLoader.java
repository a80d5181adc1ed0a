package org.cyvadex.ios.common.dev;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.os.android.ActivityHolder;
import org.cyvadex.ios.common.util.ClassLoaderHolder;

/**
 * Loads the drivers of the devices. A driver is named by its interface
 * (<code>XDriver</code>); the loader picks the implementation for the
 * platform (<code>XDriverImplAndroid</code> when an Android context is held
 * by {@link ActivityHolder}, else <code>XDriverImplJNI</code> or
 * <code>XDriverImplLinux</code>), initializes it and keeps it until it is
 * released.
 */
public final class DeviceLoader {

	private static final Logger log = Logger.getLogger(DeviceLoader.class);

	private static final String[] ANDROID_VARIANTS = { "ImplAndroid" };
	private static final String[] NATIVE_VARIANTS = { "ImplJNI", "ImplLinux" };
	private static final String[] VARIANTS_B = { "ImplTrailPlayer" };

	private static final Map<Class<?>, DeviceManager<?>> drivers = new HashMap<Class<?>, DeviceManager<?>>();

	private DeviceLoader() {
	}

	/**
	 * @param driverType interface of the driver
	 * @return the loaded driver, loaded for the platform if it is not yet;
	 *         <code>null</code> if none can be loaded
	 */
	public static synchronized DeviceManager<?> getCachedDevice(Class<?> driverType) {
		DeviceManager<?> driver = drivers.get(driverType);
		if (driver == null) {
			driver = loadDevice(driverType);
		}
		return driver;
	}

	/**
	 * @param driverType interface of the driver
	 * @return the adapters the driver serves, <code>null</code> if the driver
	 *         cannot be loaded
	 */
	public static DeviceAdapterInfo[] getDeviceInfos(Class<?> driverType) {
		DeviceManager<?> driver = getCachedDevice(driverType);
		return driver == null ? null : driver.getAdapterInfos();
	}

	/**
	 * Shuts the driver down and forgets it.
	 * @param driverType interface of the driver
	 */
	public static synchronized void releaseDevice(Class<?> driverType) {
		DeviceManager<?> driver = drivers.remove(driverType);
		if (driver != null) {
			driver.halt();
		}
	}

	/**
	 * Loads the platform's implementation of a driver, unless one is loaded.
	 * @param driverType interface of the driver
	 * @return the driver, <code>null</code> if none can be loaded
	 */
	public static synchronized DeviceManager<?> loadDevice(Class<?> driverType) {
		return load(driverType, ActivityHolder.getCurrentActivity() != null ? ANDROID_VARIANTS : NATIVE_VARIANTS);
	}

	/**
	 * Loads the implementation of a driver that plays recorded data, unless
	 * one is loaded.
	 * @param driverType interface of the driver
	 * @return the driver, <code>null</code> if none can be loaded
	 */
	public static synchronized DeviceManager<?> loadDeviceVariantB(Class<?> driverType) {
		return load(driverType, VARIANTS_B);
	}

	private static DeviceManager<?> load(Class<?> driverType, String[] variants) {
		DeviceManager<?> driver = drivers.get(driverType);
		if (driver != null) {
			return driver;
		}
		for (String variant : variants) {
			Class<?> type;
			try {
				type = Class.forName(driverType.getName() + variant, true, ClassLoaderHolder.getLoader());
			} catch (ClassNotFoundException e) {
				continue;
			} catch (LinkageError e) {
				log.warn(driverType.getSimpleName() + variant + ": " + e);
				continue;
			}
			if (!driverType.isAssignableFrom(type)) {
				continue;
			}
			try {
				driver = (DeviceManager<?>) type.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				log.error(type.getSimpleName() + ": " + e);
				continue;
			} catch (LinkageError e) {
				log.error(type.getSimpleName() + ": " + e);
				continue;
			}
			if (driver.isActive()) {
				drivers.put(driverType, driver);
				return driver;
			}
			log.error(type.getSimpleName() + ": " + driver.getName2());
		}
		log.error(driverType.getSimpleName() + ": no driver");
		return null;
	}
}
