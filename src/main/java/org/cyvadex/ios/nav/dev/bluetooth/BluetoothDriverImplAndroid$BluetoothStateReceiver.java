/*
 * Broadcast receiver for adapter state changes, registered by registerStateReceiver and removed in
 * isOpen. When the adapter reports it is on, it calls startScanFor with device id 0 to resume
 * scanning. When the adapter reports it is off, it cancels the pending scan cycle and clears the
 * driver's published data, so getData returns null until a later cycle loads data again.
 */
package org.cyvadex.ios.nav.dev.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BluetoothDriverImplAndroid$BluetoothStateReceiver extends BroadcastReceiver {

	private static final String[] messages = new String[]{decode(""), decode(""), decode(""), decode(""), decode("")};

	final BluetoothDriverImplAndroid driver;

	public BluetoothDriverImplAndroid$BluetoothStateReceiver(BluetoothDriverImplAndroid driver) {
		super();
		this.driver = driver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(messages[3])){
			// Integer.MIN_VALUE is the default used when the extra is missing; it matches neither
			// case, so such broadcasts do nothing, and neither do intermediate states such as
			// turning on or turning off.
			switch (intent.getIntExtra(messages[4], Integer.MIN_VALUE)){
			case BluetoothAdapter.STATE_ON:
				if (BluetoothDriverImplAndroid.log30.isInfoEnabled())
					BluetoothDriverImplAndroid.log30.info(String.format(messages[2], messages[1]));
				BluetoothDriverImplAndroid.startScanFor(driver, 0L);
				if (!BluetoothDriverImpl.enabled) return;
				// falls through
			case BluetoothAdapter.STATE_OFF:
				if (BluetoothDriverImplAndroid.log30.isInfoEnabled())
					BluetoothDriverImplAndroid.log30.info(String.format(messages[0], messages[1]));
				BluetoothDriverImplAndroid.cancelScanFor(driver, 0L);
				// Clearing scanData makes getData report null until loadScanData runs again.
				BluetoothDriverImplAndroid.setScanData(driver, null);
			}
		}
	}
	
	// XOR-decodes an entry of the obfuscated string table
	private static String decode(String encoded) {
		int[] key = {21, 72, 70, 13, 124};
		char[] chars = encoded.toCharArray();
		for (int j = 0; j < chars.length; j++)
			chars[j] = (char) (chars[j] ^ key[j % 5]);
		return new String(chars).intern();
	}
}
