/*
 * Record of one discovery hit: the address parsed from hex, the name (addScanResult turns a null
 * name into an empty one), and the wall-clock millis of arrival, which buildScanData uses for
 * expiry and for choosing the newest hit per address.
 */
package org.cyvadex.ios.nav.dev.bluetooth;

final class BluetoothDriverImplAndroid$BluetoothScanResultEntry {

	final BluetoothDriverImplAndroid driver;

	private long address;

	private String name;

	private long timestamp;

	BluetoothDriverImplAndroid$BluetoothScanResultEntry(BluetoothDriverImplAndroid driver, long address, String name, long timestamp){
		this.driver = driver;
		this.address=address;
		this.name=name;
		this.timestamp=timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public long getAddress() {
		return address;
	}

	public String getName() {
		return name;
	}
}
