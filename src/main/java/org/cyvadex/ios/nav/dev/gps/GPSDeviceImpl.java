/*
 * Adapts a loaded GPSDriver to the device framework. doInitialize chooses and loads a driver,
 * registers this device with it and keeps the returned handle in lastUpdate. Most queries pass
 * that handle to the driver and turn its integer replies into booleans, with 1 meaning true.
 * getData stamps the driver's latest fix with this device's name and priority. The static
 * GPSDriverImpl.sState is read by applyConfiguration and may be advanced in doInitialize, so its
 * value is shared by every driver and device in the process.
 */
package org.cyvadex.ios.nav.dev.gps;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.Marker3;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.DeviceBase;
import org.cyvadex.ios.common.dev.DeviceConfiguration;
import org.cyvadex.ios.common.dev.DeviceLoader;
import org.cyvadex.ios.common.dev.gps.GPSDeviceConfiguration;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.DataKeys;
import org.cyvadex.ios.nav.dev.MeasurementPack;

public class GPSDeviceImpl extends DeviceBase implements GPSDevice {

	/**
	 * Indexed by position: entries 0 and 3 are the configuration key and its default, entry 5 is
	 * the suffix that selects the variant loader, and the rest are log messages.
	 */
	private static final String[] strings = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	private static final Logger LOG = Logger.getLogger(GPSDeviceImpl.class);
	
	/**
	 * Null until doInitialize loads it; every driver call below assumes initialization succeeded.
	 */
	private GPSDriver driver;
	
	private GPSDeviceConfiguration configuration;
	
	public GPSDeviceImpl(String identifier, Integer priority, DeviceAdapterInfo deviceAdapterInfo) {
		super(identifier, priority, deviceAdapterInfo);
	}

	// Strings are stored XOR-encoded with a five-value rolling key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int position = index % 5;
			int key = position == 0 ? 29 : position == 1 ? 39 : position == 2 ? 108 : position == 3 ? 52 : 121;
			chars[index] = (char) (key ^ chars[index]);
		}
		return new String(chars).intern();
	}
	
	@Override
	public final int getChannelCount() {
		int state;
		// Passes the driver's provider state through and maps any value outside -1..5 to -1; the
		// Android driver reports 0 or 4, which pass unchanged.
		return (state = driver.getProviderState(lastUpdate))<-1 || state>5 ? -1 : state;
	}
	
	@Override
	public final synchronized Data getData() {
		// The driver decides freshness and may return null; only a non-null fix is tagged with
		// name and priority.
		final Data ret = driver.getLastData(lastUpdate);
		if (ret!=null) {
			ret.setValue(DataKeys.getPrimaryKey(), this.name);
			ret.setValue(DataKeys.getSecondaryKey(), this.priority);
		}
		return ret;
	}
	
	@Override
	public final boolean isReady2() {
		// The Android driver answers 1 only while its location provider is enabled.
		return driver.checkEnabled(lastUpdate) == 1;
	}

	@Override
	public final boolean supportsChannel(int channel) {
		// With the Android driver setMode always returns -1, so this reports false for every
		// channel.
		return driver.setMode(lastUpdate, channel) == 1;
	}

	/**
	 * The configuration is stored for any GPSDeviceConfiguration, but it is forwarded to the
	 * driver only while sState is still 0; otherwise the result is false.
	 */
	public final boolean applyConfiguration(DeviceConfiguration configuration) {
		if (configuration instanceof GPSDeviceConfiguration) {
			this.configuration = (GPSDeviceConfiguration)configuration;
			if (GPSDriverImpl.sState == 0)
				return driver.updateDevice(lastUpdate, this.configuration);
		}
		return false;
	}

	@Override
	public final boolean supports(Marker3 position) {
		return driver.bindDevice(lastUpdate, position);
	}

	@Override
	public final MeasurementPack getMeasurementPack() {
		return null;
	}

	@Override
	public final boolean isScanning() {
		return driver.isProviderReady(lastUpdate) == 1;
	}

	@Override
	public final boolean canHandle(Marker3 position) {
		return driver.unbindDevice(lastUpdate, position);
	}

	@Override
	public final boolean isActive2() {
		return driver.getStatus(lastUpdate) == 1;
	}

	@Override
	public final DeviceConfiguration getConfiguration() {
		return this.configuration;
	}

	@Override
	protected final boolean doInitialize() {
		// sState is read before loading so that the optional increment below starts from the value
		// seen on entry.
		int state = GPSDriverImpl.sState;
		// The configuration value picks the loader: the default selects the standard loader, and a
		// value ending in the suffix selects variant B.
		String str = Configuration2.getValue(strings[0], strings[3]);
		if (str.equals(strings[3])) {
			if ((driver = (GPSDriver)DeviceLoader.loadDevice(GPSDriver.class))==null) {
				LOG.error(strings[2]);
				return false;
			}
		}
		else if (str.endsWith(strings[5]) && (driver = (GPSDriver)DeviceLoader.loadDeviceVariantB(GPSDriver.class))==null) {
			LOG.error(strings[1]);
			return false;
		}
		this.configuration = new GPSDeviceConfiguration();
		// addDevice returns -1 on failure; any other value is the handle that every later driver
		// call needs.
		if ((this.lastUpdate = driver.addDevice(this.protocol, this.configuration)) != -1L) {
			boolean val = super.doInitialize();
			// sState rises only when the lifecycle flag is set, which makes later
			// applyConfiguration calls skip the driver.
			if (LifecycleComponent.toggled)
				GPSDriverImpl.sState = state + 1;
			return val;
		}
		else {
			LOG.error(strings[4]);
			return false;
		}
	}
	
	@Override
	protected final void doShutdown() {
		// Deregisters from the driver before the base shutdown runs, while the handle is still
		// valid.
		this.driver.removeDevice(lastUpdate);
		super.doShutdown();
	}
	
}
