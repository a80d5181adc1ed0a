/*
 * Serves GPS fixes from a PositionSource looked up in the registry instead of from a driver, and
 * answers status queries with fixed values. doInitialize must succeed first: it finds the source
 * and parses the device address into startTime, which getData passes to the source on every call.
 * applyConfiguration follows the same sState rule as GPSDeviceImpl but never contacts any driver.
 */
package org.cyvadex.ios.nav.dev.gps;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.Marker3;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.DeviceConfiguration;
import org.cyvadex.ios.common.dev.DeviceMode;
import org.cyvadex.ios.common.dev.ManagedDevice;
import org.cyvadex.ios.common.dev.gps.GPSDeviceConfiguration;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.nav.PositionSource;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.DataKeys;
import org.cyvadex.ios.nav.dev.MeasurementPack;

public class GPSDeviceImplSim extends ManagedDevice implements GPSDevice {

	/**
	 * Indexed by position: the lookup failure, address parse failure and invalid handle messages
	 * used by doInitialize.
	 */
	private static final String[] strings = {
		decode(""), decode(""), decode("")
	};

	private static final Logger LOG = Logger.getLogger(GPSDeviceImpl.class);
	
	private GPSDeviceConfiguration configuration;

	private PositionSource dataSource;
	/**
	 * Offset passed to the position source on every read; set only by doInitialize.
	 */
	private transient long startTime;
	
	public GPSDeviceImplSim(String identifier, Integer priority, DeviceAdapterInfo deviceAdapterInfo, DeviceMode deviceMode) {
		super(identifier, priority, deviceAdapterInfo);
	}

	// Strings are stored XOR-encoded with a five-value rolling key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int position = index % 5;
			int key = position == 0 ? 93 : position == 1 ? 37 : position == 2 ? 45 : position == 3 ? 123 : 44;
			chars[index] = (char) (key ^ chars[index]);
		}
		return new String(chars).intern();
	}
	
	@Override
	public int getChannelCount() {
		// Reports zero channels even though supportsChannel accepts any channel.
		return 0;
	}
	
	@Override
	public synchronized Data getData() {
		// The source may return null; only non-null fixes are tagged with name and priority.
		final Data ret = dataSource.getGpsData(this.startTime);
		if (ret!=null) {
			ret.setValue(DataKeys.getPrimaryKey(), this.name);
			ret.setValue(DataKeys.getSecondaryKey(), this.priority);
		}
		return ret;
	}
	
	@Override
	public boolean isReady2() {
		return true;
	}

	@Override
	public boolean supportsChannel(int channel) {
		return true;
	}

	public boolean applyConfiguration(DeviceConfiguration configuration) {
		if (configuration instanceof GPSDeviceConfiguration) {
			this.configuration = (GPSDeviceConfiguration)configuration;
			// Acceptance depends only on the shared sState being 0; nothing else is applied.
			if (GPSDriverImpl.sState == 0)
				return true;
		}
		return false;
	}

	@Override
	public boolean supports(Marker3 position) {
		return false;
	}

	@Override
	public MeasurementPack getMeasurementPack() {
		return null;
	}

	@Override
	public boolean isScanning() {
		return true;
	}

	@Override
	public boolean canHandle(Marker3 position) {
		return false;
	}

	@Override
	public boolean isActive2() {
		return true;
	}

	@Override
	public DeviceConfiguration getConfiguration() {
		return this.configuration;
	}

	@Override
	protected boolean doInitialize() {
		// A default configuration is created before any check, so getConfiguration is non-null
		// even after a failed initialization.
		System.out.println(this.protocol);
		this.configuration = new GPSDeviceConfiguration();
		if (lastUpdate == -1) {
			LOG.error(strings[2]);
			return false;
		}
		if ((this.dataSource = (PositionSource)RegistryFacade.lookup(PositionSource.class))==null){
			LOG.error(strings[0]);
			return false;
		}
		try {
			// The address must be a decimal long, for example "120000"; any other text fails
			// initialization.
			this.startTime = Long.parseLong(this.getAddress());
		} catch (NumberFormatException e) {
			LOG.error(strings[1]);
			return false;
		}
		return super.doInitialize();
	}
	
	@Override
	protected void doShutdown() {
		super.doShutdown();
	}
	
}
