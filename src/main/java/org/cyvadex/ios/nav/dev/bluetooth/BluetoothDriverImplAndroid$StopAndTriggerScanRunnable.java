/*
 * Runnable that scheduleStopAndTriggerScan posts after the device's minimum delay to end one scan
 * cycle and start the next. The order of steps matters. Discovery is cancelled and the device
 * disconnected first. loadScanData then builds and dispatches data from the hits collected so far,
 * and connectDevice is called last to begin the next cycle.
 */
package org.cyvadex.ios.nav.dev.bluetooth;

import org.cyvadex.ios.common.startup.LifecycleComponent;

final class BluetoothDriverImplAndroid$StopAndTriggerScanRunnable implements Runnable {

	private static final String[] messages = new String[]{decode(""), decode("")};

	final BluetoothDriverImplAndroid driver;

	/**
	 * Holds the device id, not a time; the same id goes to stopScan, loadScanDataFor and
	 * startScanFor.
	 */
	private final long startTime;
	
	BluetoothDriverImplAndroid$StopAndTriggerScanRunnable(BluetoothDriverImplAndroid driver, long deviceId) {
		this.driver = driver;
		startTime=deviceId;
	}

	@Override
	public void run() {
		boolean c = BluetoothDriverImpl.enabled;
		if (BluetoothDriverImplAndroid.log30.isTraceEnabled())
			BluetoothDriverImplAndroid.log30.trace(String.format(messages[1], messages[0]));
		// The null check covers a driver whose adapter was never obtained.
		if (BluetoothDriverImplAndroid.getAdapter(driver)!=null)
			BluetoothDriverImplAndroid.getAdapter(driver).cancelDiscovery();
		BluetoothDriverImplAndroid.stopScan(driver, startTime);
		BluetoothDriverImplAndroid.loadScanDataFor(driver, startTime);
		BluetoothDriverImplAndroid.startScanFor(driver, startTime);
		if (LifecycleComponent.toggled){
			BluetoothDriverImpl.enabled = !c;
		}
	}
	
	// XOR-decodes an entry of the obfuscated string table
	private static String decode(String encoded) {
		int[] key = {79, 10, 95, 57, 11};
		char[] chars = encoded.toCharArray();
		for (int j = 0; j < chars.length; j++)
			chars[j] = (char) (chars[j] ^ key[j % 5]);
		return new String(chars).intern();
	}
}
