/*
 * Simulates a WiFi device whose scans come from a source chosen by the DeviceMode fixed at
 * construction: a DataSink observer replaying a trail, a registered PositionSource, the
 * PackSourceHolder, an SNET device or a BLE device. doInitialize must run before any read, because
 * it creates or looks up that source and sets deviceId. doShutdown detaches and releases the
 * source. getMeasurementPack and getData read the same source in two shapes, and SNET packs are
 * built through getData. In trail mode each read also trims the pack, filters it against the
 * configured entries and sends its embedded position to the registered PositionListeners.
 */
package org.cyvadex.ios.nav.dev.wlan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.Marker3;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.ValueCache;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.DeviceConfiguration;
import org.cyvadex.ios.common.dev.DeviceFactory;
import org.cyvadex.ios.common.dev.DeviceLoader;
import org.cyvadex.ios.common.dev.DeviceMode;
import org.cyvadex.ios.common.dev.DeviceSettings2;
import org.cyvadex.ios.common.dev.DeviceType;
import org.cyvadex.ios.common.dev.ManagedDevice;
import org.cyvadex.ios.nav.PositionListener;
import org.cyvadex.ios.nav.PositionSource;
import org.cyvadex.ios.nav.data.BLEData;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.DataType;
import org.cyvadex.ios.nav.data.SNETData;
import org.cyvadex.ios.nav.data.SiteLocalData;
import org.cyvadex.ios.nav.data.WLANData;
import org.cyvadex.ios.nav.data.extpack.ExtendedMeasurementPack;
import org.cyvadex.ios.nav.dev.DataSink;
import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.dev.PackSourceHolder;
import org.cyvadex.ios.nav.dev.ble.BLEDevice;
import org.cyvadex.ios.nav.dev.ble.BLEDriver;
import org.cyvadex.ios.nav.dev.snet.SNETDevice;
import org.cyvadex.ios.nav.dev.snet.SNETDriver;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.pos.PositionAware;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.tool.trailrecorder.MotionFlagMeasurementPack;

public class WiFiDeviceImplSim extends ManagedDevice implements WiFiDevice, PositionAware {

	private static final Logger log41 = Logger.getLogger(WiFiDeviceImplSim.class);
	/**
	 * Filled by the static block and used as log text and configuration keys. Entry 12 names the
	 * WLAN data attribute that may hold a Position3D.
	 */
	private static final String[] decodedStrings;

	static {
		// decodes the message table
		String[] tmp = new String[13];
		String tmpStr = "";
		int slot = 0;
		int deltaDex = -1;
		decode:
		while (true) {
			char[] sourceChars = tmpStr.toCharArray();
			for (int charFetchDex = 0; sourceChars.length > charFetchDex; charFetchDex++) {
				int modDex = charFetchDex % 5;
				sourceChars[charFetchDex] = (char) (sourceChars[charFetchDex] ^ (modDex == 0 ? 90 : (modDex == 1 ? 61 : (modDex == 2 ? 14 : (modDex == 3 ? 17 : 84)))));
			}
			tmpStr = new String(sourceChars).intern();
			switch (deltaDex++) {
				case 0: {
					tmp[slot++] = tmpStr;
					tmpStr = "";
					continue;
				}
				case 1: {
					tmp[slot++] = tmpStr;
					tmpStr = "";
					continue;
				}
				case 2: {
					tmp[slot++] = tmpStr;
					tmpStr = "";
					continue;
				}
				case 3: {
					tmp[slot++] = tmpStr;
					tmpStr = "";
					continue;
				}
				case 4: {
					tmp[slot++] = tmpStr;
					tmpStr = "";
					continue;
				}
				case 5: {
					tmp[slot++] = tmpStr;
					tmpStr = "";
					continue;
				}
				case 6: {
					tmp[slot++] = tmpStr;
					tmpStr = "";
					continue;
				}
				case 7: {
					tmp[slot++] = tmpStr;
					tmpStr = "";
					continue;
				}
				case 8: {
					tmp[slot++] = tmpStr;
					tmpStr = "";
					continue;
				}
				case 9: {
					tmp[slot++] = tmpStr;
					tmpStr = "";
					continue;
				}
				case 10: {
					tmp[slot++] = tmpStr;
					tmpStr = "";
					continue;
				}
				case 11: {
					tmp[slot++] = tmpStr;
					break decode;
				}
				default: {
					tmp[slot++] = tmpStr;
					tmpStr = "";
					continue;
				}
			}
		}
		decodedStrings = tmp;
	}

	/**
	 * Reported by getMacAddress and used as the PositionSource lookup key. doInitialize sets it
	 * from the SNET protocol string (hex), from the BLE device, or from the address (decimal); in
	 * other modes it stays 0.
	 */
	private long deviceId;
	private PositionSource wlanDataSource;
	/**
	 * Guarded by this object's lock: addListener and removeListener are synchronized, and
	 * notifyListeners is only called inside a synchronized block.
	 */
	private final List<PositionListener> listeners;
	private final DeviceMode mode;
	private boolean trailPlayerEnabled;
	private DeviceSettings2 configuration;
	/**
	 * Set only in trail mode, by a doInitialize that runs with the player flag on and a DataSink
	 * present; doShutdown clears it, and getTrailMeasurementPack returns null while it is null.
	 */
	private WiFiDeviceImplSim$WifiTrailPlayerObserver trailObserver;
	private BLEDevice bleDevice;
	private SNETDevice snetDevice;

	public WiFiDeviceImplSim(String hostname, Integer bitmask, DeviceAdapterInfo adapterInfo, DeviceMode mode) {
		super(hostname, bitmask, adapterInfo);
		this.mode = mode;
		this.configuration = new DeviceSettings2();
		listeners = new ArrayList<PositionListener>();
	}

	/**
	 * Used in WLAN_SOURCE mode. Returns null when the PositionSource has no data for deviceId;
	 * otherwise copies MAC, RSSI and timestamp into an extended pack. If the attribute holds a
	 * Position3D, its X, Y and Z become latitude, longitude and altitude of site-local data named
	 * after the site's location id.
	 */
	private MeasurementPack buildMeasurementPack() {
		WLANData data = wlanDataSource.getWlanData(deviceId);
		if (data == null) {
			return null;
		}
		ExtendedMeasurementPack extPack = new ExtendedMeasurementPack();
		extPack.MAC = data.getMac();
		extPack.RSSI = data.getRssi();
		extPack.timestamp = data.getTimeStamp();
		Serializable value = data.getByName(decodedStrings[12]);
		if (value != null && value instanceof Position3D) {
			Position3D position3d = (Position3D) value;
			SiteLocalData siteData = new SiteLocalData();
			siteData.setLatitude(position3d.getX());
			siteData.setLongitude(position3d.getY());
			siteData.setAltitude(position3d.getZ());
			siteData.setSiteName(position3d.getSite().getLocationId().toString());
			extPack.setSiteLocalData(siteData);
		}
		return extPack;
	}

	public final synchronized boolean addListener(PositionListener listener) {
		return listeners.add(listener);
	}

	public final synchronized byte[] readRaw(Object arg0) {
		return null;
	}

	/**
	 * Only extended packs that carry site-local data reach listeners. The position is rebuilt as
	 * floats in the site of ModelRegistry.rootLocation, not in the site named in the pack, and
	 * sent with a constant 1.
	 */
	private void notifyListeners(MeasurementPack pack) {
		boolean envy = 0 != WiFiDriverImpl.debugFlag;
		if (pack instanceof ExtendedMeasurementPack) {
			SiteLocalData data = ((ExtendedMeasurementPack) pack).getSiteLocalData();
			if (data != null) {
				Position3D position = new Position3D((float) data.getLatitude(), (float) data.getLongitude(), (float) data.getAltitude(), ModelRegistry.rootLocation.getSite());
				Iterator<PositionListener> iter = listeners.iterator();
				if (envy || iter.hasNext()) {
					do {
						PositionListener listener = iter.next();
						// An exception from one listener is logged, and the remaining listeners
						// are still called.
						try {
							listener.onPositionUpdate(ValueCache.getOrCreate(deviceId), position, (short) 1);
						}
						catch (Exception e) {
							log41.warn(e.toString());
						}
					} while (iter.hasNext());
				}
			}
		}
	}

	@Override
	public final int getChannelCount() {
		return 0;
	}

	@Override
	public final Data getData() {
		boolean splendid = WiFiDriverImpl.debugFlag != 0;
		WLANData data = new WLANData();
		if (mode == DeviceMode.TRAIL_PLAYER || mode == DeviceMode.WLAN_SOURCE) {
			MeasurementPack pack = getMeasurementPack();
			if (pack == null) {
				return null;
			}
			data.setMac(pack.MAC);
			data.setRssi(pack.RSSI);
			data.setTimeStamp(pack.timestamp);
			// mode holds a single value, so falling through when debugFlag is set matches no later
			// branch and still returns this data.
			if (!splendid) { return data; }
		}
		if (mode == DeviceMode.SNET) {
			SNETData sData = (SNETData) snetDevice.getData();
			if (sData == null) {
				return null;
			}
			data.setMac(sData.getTimestamps());
			data.setRssi(sData.getSamples());
			data.setTimeStamp(sData.getTimeStamp());
			if (!splendid) { return data; }
		}
		if (mode == DeviceMode.BLE) {
			BLEData bData = (BLEData) bleDevice.getData();
			if (bData == null) {
				return null;
			}
			data.setMac(bData.getLongs());
			data.setRssi(bData.getFloats());
			data.setTimeStamp(bData.getTimeStamp());
		}
		return data;
	}

	@Override
	public final DeviceSettings2 getSettings() {
		return configuration;
	}

	@Override
	public final float getOffset() {
		return configuration.getOffset();
	}

	@Override
	public final long getDelay() {
		return 0L;
	}

	@Override
	public final boolean isReady2() {
		return true;
	}

	@Override
	public final boolean isScanning() {
		return true;
	}

	@Override
	public final boolean supportsChannel(int paramInt) {
		return false;
	}

	@Override
	public final boolean handleFrame(Object paramTransport, byte[] paramArrayOfByte) {
		return false;
	}

	/**
	 * Only a DeviceSettings2 is accepted. Anything else, null included, returns false and keeps
	 * the current settings.
	 */
	public final boolean setConfiguration(DeviceConfiguration conf) {
		boolean val = conf instanceof DeviceSettings2;
		if (val) {
			this.configuration = (DeviceSettings2) conf;
		}
		return val;
	}

	@Override
	protected final boolean doInitialize() {
		boolean multi = WiFiDriverImpl.debugFlag != 0;
		configuration.loadSettings();
		if (mode == DeviceMode.TRAIL_PLAYER) {
			// The flag is read from configuration with FlagConstants.DEFAULT_VALUE as the default
			// argument. When it is off, initialization still succeeds, but trail reads return null
			// because no observer exists.
			trailPlayerEnabled = Boolean.parseBoolean(Configuration2.getValue(decodedStrings[1], FlagConstants.DEFAULT_VALUE));
			if (this.trailPlayerEnabled) {
				DataSink sink = (DataSink) RegistryFacade.lookup(DataSink.class);
				if (sink != null) {
					trailObserver = new WiFiDeviceImplSim$WifiTrailPlayerObserver(this);
					sink.attach(trailObserver);
					sink.attachWithType(trailObserver, DataType.WLAN);
					if (multi) {
						log41.error(decodedStrings[10]);
					}
				} else {
					this.status = decodedStrings[3];
					log41.error(this.status);
					return false;
				}
			}
			else {
				log41.error(decodedStrings[10]);
			}
		}
		if (mode == DeviceMode.SNET) {
			DeviceAdapterInfo[] infos = DeviceLoader.getDeviceInfos(SNETDriver.class);
			snetDevice = (SNETDevice) DeviceFactory.createDevice(SNETDevice.class, decodedStrings[5], 0, infos[0], DeviceType.NRF24L01, DeviceMode.DEFAULT);
			String address = infos[0].getProtocol().replace("", "");
			// The protocol string is parsed as hexadecimal, so "1A" gives deviceId 26.
			deviceId = Long.parseLong(address, 16);
		}
		if (mode == DeviceMode.BLE) {
			DeviceAdapterInfo[] infos = DeviceLoader.getDeviceInfos(BLEDriver.class);
			bleDevice = (BLEDevice) DeviceFactory.createDevice(BLEDevice.class, decodedStrings[9], 0, infos[0], DeviceType.BLUETOOTH, DeviceMode.DEFAULT);
			if (bleDevice == null) {
				log41.error(decodedStrings[6]);
				return false;
			}
			deviceId = bleDevice.getDuration();
			log41.info(decodedStrings[7] + deviceId);
		}
		if (mode == DeviceMode.WLAN_SOURCE) {
			wlanDataSource = (PositionSource) RegistryFacade.lookup(PositionSource.class);
			if (wlanDataSource == null) {
				log41.error(decodedStrings[4]);
				return false;
			}
			try {
				// The address must be a decimal number: "1234" gives deviceId 1234, and anything
				// else fails initialization.
				deviceId = Long.parseLong(getAddress());
			}
			catch (NumberFormatException e) {
				log41.error(decodedStrings[8]);
				return false;
			}
		}
		// Only a device with priority 0 publishes its identity, as a string, under configuration
		// key 2 with KeyType.FIRST.
		if (this.priority == 0) {
			Configuration2.addTypedValue(decodedStrings[2], String.valueOf(getMacAddress()), KeyType.FIRST);
		}
		return true;
	}

	@Override
	protected final void doShutdown() {
		boolean hydra = WiFiDriverImpl.debugFlag != 0;
		if (mode == DeviceMode.TRAIL_PLAYER) {
			DataSink sink = (DataSink) RegistryFacade.lookup(DataSink.class);
			if (sink != null) {
				sink.detach(trailObserver);
			}
			// Cleared even when no sink is found, so later trail reads return null.
			trailObserver = null;
			if (!hydra) {
				configuration.unregisterHandlers();
				super.doShutdown();
				return;
			}
		}
		if (mode == DeviceMode.SNET) {
			DeviceFactory.removeDevicesOfType(DeviceType.NRF24L01);
			DeviceLoader.releaseDevice(WiFiDriver.class);
			if (!hydra) {
				configuration.unregisterHandlers();
				super.doShutdown();
				return;
			}
		}
		if (mode == DeviceMode.BLE) {
			DeviceFactory.removeDevicesOfType(DeviceType.BLUETOOTH);
			DeviceLoader.releaseDevice(BLEDriver.class);
		}
		configuration.unregisterHandlers();
		super.doShutdown();
	}

	/**
	 * Keeps only readings whose MAC is a key of the configured entries, editing the given pack in
	 * place with MAC and RSSI kept in matching order. Example: MAC [A,B,C] with entries {A,C}
	 * gives MAC [A,C] and RSSI [rA,rC]. An empty pack or absent entries returns the pack
	 * unchanged, and no match returns null.
	 */
	public final MeasurementPack filterKnownAps(MeasurementPack pack) {
		int num = pack.MAC.length;
		if (num == 0) {
			return pack;
		}
		if (configuration.getEntries() == null) { // whitelist isn't populated
			return pack;
		}
		int validCount = 0;
		boolean[] valid = new boolean[num];
		for (int i = 0; ; i++) {
			if (i >= num) {
				break;
			}
			valid[i] = configuration.getEntries().containsKey(pack.MAC[i]);
			if (valid[i]) {
				validCount++;
			}
		}
		if (validCount == 0) { // none passed white list
			return null;
		}
		long[] MAC_valid = new long[validCount];
		float[] RSSI_valid = new float[validCount];
		int j = 0;
		int k = 0;
		while (true) {
			if (j >= num) {
				break;
			}
			if (valid[j]) {
				MAC_valid[k] = pack.MAC[j];
				RSSI_valid[k] = pack.RSSI[j];
				k++;
			}
			j++;
		}
		pack.MAC = MAC_valid;
		pack.RSSI = RSSI_valid;
		// The count compared here is the one from before filtering: 3 readings against a poll
		// interval of 5 triggers allocate(0).
		if (num < configuration.getPollInterval()) {
			pack.allocate(0);
		}
		return pack;
	}

	@Override
	public final synchronized MeasurementPack getMeasurementPack() {
		boolean systrophe = WiFiDriverImpl.debugFlag != 0;
		MeasurementPack pack = new MeasurementPack();
		if (this.mode == DeviceMode.TRAIL_PLAYER) {
			return getTrailMeasurementPack();
		}
		if (mode == DeviceMode.SNET) {
			WLANData data = (WLANData) getData();
			if (data == null) {
				return new MeasurementPack();
			}
			pack.MAC = data.getMac();
			pack.RSSI = data.getRssi();
			pack.timestamp = data.getTimeStamp();
			if (!systrophe) {
				return pack;
			}
		}
		if (mode == DeviceMode.WLAN_SOURCE) {
			pack = buildMeasurementPack();
			if (!systrophe) {
				return pack;
			}
		}
		if (mode == DeviceMode.PACK_SOURCE) {
			pack = PackSourceHolder.getInstance().readPack();
			if (!systrophe) {
				return pack;
			}
		}
		if (mode == DeviceMode.BLE) {
			BLEData data = (BLEData) bleDevice.getData();
			if (data == null) {
				return null;
			}
			pack.MAC = data.getLongs();
			pack.RSSI = data.getFloats();
			pack.timestamp = data.getTimeStamp();
		}
		return pack;
	}

	/**
	 * Prefers the observer's newest extended pack and otherwise uses its newest WLANData, wrapping
	 * either in a new pack so the MAC and RSSI reassignments below never touch the observer's
	 * objects. Returns null when nothing has arrived or the observer is gone.
	 */
	protected final MotionFlagMeasurementPack getTrailMeasurementPack() {
		WiFiDeviceImplSim$WifiTrailPlayerObserver observer = this.trailObserver;
		if (observer == null) {
			return null;
		}
		ExtendedMeasurementPack extPack = observer.getLatestPack();
		if (extPack == null) {
			WLANData ldata = (WLANData) this.trailObserver.getLatestData();
			if (ldata == null) {
				log41.debug(decodedStrings[11]);
				return null;
			}
			WLANData data = new WLANData(ldata);
			extPack = new ExtendedMeasurementPack();
			extPack.setWlanData(data);
		}
		else {
			extPack = new ExtendedMeasurementPack(extPack);
		}
		extPack.timestamp = System.currentTimeMillis();
		if (extPack.MAC.length < configuration.getPollInterval()) {
			extPack.allocate(0);
		}
		int num = extPack.MAC.length;
		// A leading MAC of 0 is dropped together with its RSSI, so [0,A,B] becomes [A,B]. Only the
		// first entry is checked.
		if (num > 0 && extPack.MAC[0] == 0L) {
			long[] MAC_valid = new long[num - 1];
			float[] RSSI_valid = new float[num - 1];
			System.arraycopy(extPack.MAC, 1, MAC_valid, 0, num - 1);
			System.arraycopy(extPack.RSSI, 1, RSSI_valid, 0, num - 1);
			extPack.MAC = MAC_valid;
			extPack.RSSI = RSSI_valid;
		}
		// Null when no reading matches the entries; notifyListeners then does nothing and null is
		// returned.
		extPack = (ExtendedMeasurementPack) filterKnownAps(extPack);
		// Holds the listeners' lock while notifying. Java locks are reentrant, so a call through
		// the synchronized getMeasurementPack does not block here.
		synchronized (this) {
			notifyListeners(extPack);
		}
		return extPack;
	}

	@Override
	public final int getPollInterval() {
		return configuration.getPollInterval();
	}

	@Override
	public final long getMacAddress() {
		return deviceId;
	}

	@Override
	public final float getScale() {
		return configuration.getScale();
	}

	@Override
	public final DeviceConfiguration getConfiguration() {
		return configuration;
	}

	public final synchronized boolean removeListener(PositionListener listener) {
		return listeners.remove(listener);
	}

	@Override
	public final boolean isActive2() {
		return true;
	}

	@Override
	public final boolean supports(Marker3 marker) {
		log41.debug(decodedStrings[0]);
		return true;
	}

	@Override
	public final boolean canHandle(Marker3 marker) {
		log41.debug(decodedStrings[0]);
		return true;
	}
}
