/*
 * Battery device that delegates to the BatteryDriver taken from DeviceLoader's cache in
 * doInitialize. supports and canHandle pass lastUpdate and the marker to the driver's bindDevice
 * and unbindDevice, so both need a successful initialization first.
 */
package org.cyvadex.ios.nav.dev.battery;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.DeviceBase;
import org.cyvadex.ios.common.dev.DeviceLoader;
import org.cyvadex.ios.common.Marker3;

public class BatteryDeviceImpl extends DeviceBase implements BatteryDevice {
	private BatteryDriver driver;
	private static final String NO_DRIVER_MESSAGE; private static final Logger LOG;

	// decodes the message appended when no driver is found
	static {
		char[] chars = "".toCharArray();
		for (int k = 0; chars.length > k; k++) {
			int key = k % 5;
			// XORs each character with one of five keys picked by its index mod 5 to build
			// NO_DRIVER_MESSAGE.
			chars[k] = (char) (chars[k] ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 78 : 23 : 103 : 125 : 9));
		}
		NO_DRIVER_MESSAGE = new String(chars).intern();
		LOG = Logger.getLogger(BatteryDeviceImpl.class);
	}

	public BatteryDeviceImpl(String name, Integer id, DeviceAdapterInfo info) { super(name, id, info); }
	@Override  public boolean supports(Marker3 marker) { return driver.bindDevice(lastUpdate, marker); }
	@Override public boolean canHandle(Marker3 marker) { return driver.unbindDevice(lastUpdate, marker); }
	@Override protected boolean doInitialize() {
		driver = (BatteryDriver) DeviceLoader.getCachedDevice(BatteryDriver.class);
		// Without a cached driver, initialization fails and the base class initialization is
		// skipped.
		if (driver == null) {  LOG.error(this + NO_DRIVER_MESSAGE);  return false;  }
		return super.doInitialize();
	}
	@Override  protected void doShutdown() {  super.doShutdown();  }
}
