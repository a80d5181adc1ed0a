/*
 * Runnable that BluetoothDriverImplAndroid.startDiscovery posts to the driver's main-looper
 * handler to begin discovery on the driver's adapter. It logs at trace level before the attempt
 * and after a successful start, and logs an error when the adapter's startDiscovery returns false.
 * It reads the adapter through the driver's static accessor, so the driver must have completed
 * doInitialize before this runs.
 */
package org.cyvadex.ios.nav.dev.bluetooth;

class BluetoothDriverImplAndroid$1 implements Runnable {

	private static final String[] messages = new String[]{decode(""), decode(""), decode(""), decode("")};

	final BluetoothDriverImplAndroid driver;

	BluetoothDriverImplAndroid$1(BluetoothDriverImplAndroid driver) {
		this.driver = driver;
	}

	@Override
	public void run() {
		if (BluetoothDriverImplAndroid.log30.isTraceEnabled())
			BluetoothDriverImplAndroid.log30.trace(String.format(messages[1], messages[0]));
		if (BluetoothDriverImplAndroid.getAdapter(driver).startDiscovery()){
			if (!BluetoothDriverImplAndroid.log30.isTraceEnabled())
				return;
			BluetoothDriverImplAndroid.log30.trace(String.format(messages[3], messages[0]));
			if (!BluetoothDriverImpl.enabled) return;
		}
		BluetoothDriverImplAndroid.log30.error(String.format(messages[2], messages[0]));
	}
	
	// XOR-decodes an entry of the obfuscated string table
	private static String decode(String encoded) {
		int[] key = {2, 3, 92, 5, 47};
		char[] chars = encoded.toCharArray();
		for (int j = 0; j < chars.length; j++)
			chars[j] = (char) (chars[j] ^ key[j % 5]);
		return new String(chars).intern();
	}
}
