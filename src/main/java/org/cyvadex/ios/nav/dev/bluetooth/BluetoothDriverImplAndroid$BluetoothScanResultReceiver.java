/*
 * Broadcast receiver that registerScanReceiver attaches to the driver's context. It forwards each
 * device-found broadcast to onDeviceFound, which appends the device to the driver's scan result
 * list. The intent action is matched against one table entry, and the device is read from the
 * extra stored under another; any other action is ignored.
 */
package org.cyvadex.ios.nav.dev.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothDriverImplAndroid$BluetoothScanResultReceiver extends BroadcastReceiver {

	private static final String[] messages = new String[]{decode(""), decode("")};

	final BluetoothDriverImplAndroid driver;

	public BluetoothDriverImplAndroid$BluetoothScanResultReceiver(BluetoothDriverImplAndroid driver) {
		super();
		this.driver = driver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Calling equals on the constant keeps a broadcast without an action from throwing.
		if (messages[1].equals(action))
			BluetoothDriverImplAndroid.onDeviceFound(driver, intent.getParcelableExtra(messages[0]));
	}
	
	// XOR-decodes an entry of the obfuscated string table
	private static String decode(String encoded) {
		int[] key = {119, 8, 31, 72, 42};
		char[] chars = encoded.toCharArray();
		for (int j = 0; j < chars.length; j++)
			chars[j] = (char) (chars[j] ^ key[j % 5]);
		return new String(chars).intern();
	}
}
