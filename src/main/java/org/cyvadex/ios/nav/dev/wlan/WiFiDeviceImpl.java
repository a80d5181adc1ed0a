/*
 * Represents one WLAN device. On initialization it fetches the cached WiFiDriver, registers with
 * addDevice to get a handle kept in lastUpdate, and loads its settings. Most queries then forward
 * to the driver with that handle, turning integer driver codes into booleans by comparing them
 * with 1. Shutdown unregisters the settings handlers and removes the handle, so doInitialize must
 * run before any driver-backed method.
 */
package org.cyvadex.ios.nav.dev.wlan;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.common.Marker3;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.DeviceBase;
import org.cyvadex.ios.common.dev.DeviceConfiguration;
import org.cyvadex.ios.common.dev.DeviceLoader;
import org.cyvadex.ios.common.dev.DeviceSettings2;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.DataKeys;
import org.cyvadex.ios.nav.data.WLANData;
import org.cyvadex.ios.nav.dev.MeasurementPack;

public class WiFiDeviceImpl extends DeviceBase implements WiFiDevice
{
	/**
	 * strings[1] is the text logged when initialization fails. strings[0] and strings[2] are the
	 * configuration key and the device name used when publishing the MAC address.
	 */
	private static final String[] strings;

	static
	{
		// decode the obfuscated strings
		String[] encoded = { "", "", "" };
		String[] decoded = new String[encoded.length];
		for(int index = 0;index < encoded.length;index++)
		{
			char[] chars = encoded[index].toCharArray();
			for(int n = 0;n < chars.length;n++)
			{
				int mod = n % 5;
				chars[n] = (char)((mod == 0 ? 10 : mod == 1 ? 113 : mod == 2 ? 89 : mod == 3 ? 3 : 21) ^ chars[n]);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	private final static Logger logger = Logger.getLogger(WiFiDeviceImpl.class);
	/**
	 * settings starts fresh, is handed to addDevice at initialization, and is replaced whenever
	 * applyConfig receives a DeviceSettings2.
	 */
	private DeviceSettings2 settings = new DeviceSettings2();
	private WiFiDriver driver;

	public WiFiDeviceImpl(String a_name,Integer a_priority,DeviceAdapterInfo a_info)
	{
		super(a_name,a_priority,a_info);
	}

	public final synchronized float getRssi()
	{
		return(driver.getRssi2(lastUpdate));
	}

	@Override
	public final int getChannelCount()
	{
		// Driver codes outside -1 to 5 collapse to -1, so 7 yields -1 while 3 is returned
		// unchanged.
		int result = driver.getPowerMode(lastUpdate);
		return(result < -1 || result > 5 ? -1 : result);
	}

	@Override
	public final synchronized Data getData()
	{
		// A null result from the driver is passed through. Otherwise this device's name and
		// priority are stamped onto the data under the primary and secondary keys.
		WLANData result = driver.getData(lastUpdate);
		if(result != null)
		{
			result.setValue(DataKeys.getPrimaryKey(),name);
			result.setValue(DataKeys.getSecondaryKey(),Integer.valueOf(priority));
		}
		return(result);
	}

	@Override
	public final boolean isReady2()
	{ return(driver.getMinPowerMode(lastUpdate) == 1); }

	@Override
	public final boolean supportsChannel(int a)
	{ return(driver.setPowerMode(lastUpdate,a) == 1); }

	@Override
	public final synchronized boolean handleFrame(Object a,byte[] a_data)
	{
		return(false);
	}

	public final byte[] toBytes(Object a_data)
	{
		return(null);
	}

	@Override
	public final MeasurementPack getMeasurementPack()
	{
		// Builds on getData, so the pack's MAC, RSSI, timestamp and frequencies come from data
		// already tagged with name and priority. A null from getData gives a null pack.
		WLANData data = (WLANData) getData();
		if(data == null)
		{ return(null); }

		MeasurementPack result = new MeasurementPack();
		result.MAC = data.getMac();
		result.RSSI = data.getRssi();
		result.timestamp = data.getTimeStamp();
		result.setFrequencies(data.getPgs());
		return(result);
	}

	@Override
	public final boolean supports(Marker3 a_addr)
	{ return(driver.bindDevice(lastUpdate,a_addr)); }

	@Override
	public final boolean isScanning()
	{ return(driver.getWiFiState(lastUpdate) == 1); }

	@Override
	public final boolean canHandle(Marker3 a_addr)
	{ return(driver.unbindDevice(lastUpdate,a_addr)); }

	@Override
	public final int getPollInterval()
	{
		return(settings.getPollInterval());
	}

	@Override
	public final boolean isActive2()
	{ return(driver.getMaxPowerMode(lastUpdate) == 1); }

	@Override
	public final long getDelay()
	{ return(0L); }

	@Override
	public final float getOffset()
	{
		return(settings.getOffset());
	}

	@Override
	public final float getScale()
	{
		return(settings.getScale());
	}

	@Override
	public final synchronized long getMacAddress()
	{ return(driver.getMacAddress2(lastUpdate)); }

	@Override
	public final DeviceSettings2 getSettings()
	{
		return(settings);
	}

	/**
	 * Configurations that are not DeviceSettings2 are ignored and give false. A DeviceSettings2
	 * always replaces settings, but it is pushed to the driver only when WiFiDriverImpl.debugFlag
	 * is 0; otherwise false is returned with settings already changed.
	 */
	public final boolean applyConfig(DeviceConfiguration a_cfg)
	{
		if(a_cfg instanceof DeviceSettings2)
		{
			DeviceSettings2 cfg = settings = (DeviceSettings2) a_cfg;
			if(WiFiDriverImpl.debugFlag == 0)
			{ return(driver.updateDevice(lastUpdate,cfg)); }
		}
		return(false);
	}

	@Override
	public final DeviceConfiguration getConfiguration()
	{
		return(settings);
	}

	@Override
	protected final boolean doInitialize()
	{
		if((driver = (WiFiDriver)DeviceLoader.getCachedDevice(WiFiDriver.class)) == null)
		{
			logger.error(this + strings[1]);
			return(false);
		}

		// addDevice signals failure with -1, which stops initialization before the settings are
		// loaded.
		lastUpdate = driver.addDevice(name,settings);
		if(lastUpdate == -1L)
		{
			logger.error(this + strings[1]);
			return(false);
		}

		settings.loadSettings();
		// Only the device named strings[2] with priority 0 publishes its MAC address, as a decimal
		// string, under strings[0]; this calls the driver, so it must follow addDevice.
		if(strings[2].equals(name) && priority == 0) Configuration2.addTypedValue(
				strings[0],String.valueOf(getMacAddress()),KeyType.FIRST);

		return(super.doInitialize());
	}

	@Override
	protected final void doShutdown()
	{
		// Handlers are unregistered first, then the driver handle is removed, and only then does
		// the base shutdown run.
		settings.unregisterHandlers();
		driver.removeDevice(lastUpdate);
		super.doShutdown();
	}
}
