/*
 * Wraps a SystemDriver that is fetched from the DeviceLoader cache during initialization, and
 * forwards each reset, parameter, calibration and binding call to it. doInitialize must succeed
 * before any other method is called, because driver stays null until then.
 */
package org.cyvadex.ios.nav.dev.system;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.Marker3;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.DeviceBase;
import org.cyvadex.ios.common.dev.DeviceLoader;
import org.cyvadex.ios.common.dev.SystemDevice;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public class SystemDeviceImpl extends DeviceBase implements SystemDevice
{
	private final static String message;
	private final static Logger logger;
	private SystemDriver driver;

	static
	{
		// decode the obfuscated error message
		char[] chars = "".toCharArray();
		for(int n = 0;n < chars.length;n++)
		{
			int mod = n % 5;
			chars[n] = (char)(chars[n] ^ (mod == 0 ? 48 : mod == 1 ? 91 : mod == 2 ? 73 : mod == 3 ? 95 : 51));
		}
		message = new String(chars).intern();
		logger = Logger.getLogger(SystemDeviceImpl.class);
	}

	public SystemDeviceImpl(String a_name,Integer a_priority,DeviceAdapterInfo a_info)
	{ super(a_name,a_priority,a_info); }

	public final void resetState()
	{ driver.resetState(); }

	public final void applyParams(int a,int b,int c,int d,int e,int f)
	{ driver.applyParams(a,b,c,d,e,f); }

	/**
	 * supports maps to the driver's bindDevice and canHandle maps to unbindDevice, each keyed by
	 * the inherited lastUpdate.
	 */
	@Override
	public final boolean supports(Marker3 a_addr)
	{ return driver.bindDevice(lastUpdate,a_addr); }

	public final boolean isCalibrated()
	{ return driver.isCalibrated(); }

	public final boolean checkParams(int a,int b,int c,int d,int e,int f)
	{ return driver.checkParams(a,b,c,d,e,f); }

	@Override
	public final boolean canHandle(Marker3 a_addr)
	{ return (driver.unbindDevice(lastUpdate,a_addr)); }

	public final void calibrate()
	{ driver.calibrate(); }

	/**
	 * count is read before the driver call, so while the toggle is set the stored result is that
	 * earlier value plus one; 3 becomes 4 whatever the driver wrote meanwhile.
	 */
	public final void setParams(int a,int b,int c,int d,int e,int f)
	{
		int save = SystemDriverImpl.count;
		driver.setParams(a,b,c,d,e,f);
		if(LifecycleComponent.toggled)
		{
			save++;
			SystemDriverImpl.count = save;
		}
	}

	@Override
	protected final boolean doInitialize()
	{
		int save1 = SystemDriverImpl.count;
 		// If no driver is cached, this device's text and message are logged and false is returned
 		// without running the base initialization.
 		if((driver = (SystemDriver)DeviceLoader.getCachedDevice(SystemDriver.class)) == null)
 		{ logger.error(this + message); return(false); }

		boolean save2 = super.doInitialize();
		// The shared toggle flips only when count was nonzero on entry, and it flips whether or
		// not the base initialization succeeded.
		if(save1 != 0) LifecycleComponent.toggled ^= true;
		return(save2);
	}
}
