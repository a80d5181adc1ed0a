/*
 * Runnable that cancelScan posts to the main-looper handler. It cancels any running discovery on
 * the adapter, skipping that step when no adapter was obtained, and then passes the stored id to
 * stopScan, which disconnects that device in the base driver.
 */
package org.cyvadex.ios.nav.dev.bluetooth;

class BluetoothDriverImplAndroid$2 implements Runnable {

	private static final String[] messages = new String[]{decode(""), decode("")};

	final BluetoothDriverImplAndroid driver;

	/**
	 * Holds the device id given to the constructor, not a time; it is forwarded unchanged to
	 * stopScan.
	 */
	private final long timestamp;

	BluetoothDriverImplAndroid$2(BluetoothDriverImplAndroid driver, long deviceId) {
		this.driver = driver;
		timestamp=deviceId;
	}

	@Override
	public void run() {
		if (BluetoothDriverImplAndroid.log30.isTraceEnabled())
			BluetoothDriverImplAndroid.log30.trace(String.format(messages[0], messages[1]));
		if (BluetoothDriverImplAndroid.getAdapter(driver)!=null)
			BluetoothDriverImplAndroid.getAdapter(driver).cancelDiscovery();
		BluetoothDriverImplAndroid.stopScan(driver, timestamp);
	}
	
	// XOR-decodes an entry of the obfuscated string table
	private static String decode(String encoded) {
		int[] key = {101, 19, 102, 116, 75};
		char[] chars = encoded.toCharArray();
		for (int j = 0; j < chars.length; j++)
			chars[j] = (char) (chars[j] ^ key[j % 5]);
		return new String(chars).intern();
	}
}
