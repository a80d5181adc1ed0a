/*
 * Holds the latest Data and ExtendedMeasurementPack that a DataSink delivers, so the simulated
 * WiFi device can poll them later. Each callback overwrites the held value under this object's
 * lock.
 */
package org.cyvadex.ios.nav.dev.wlan;

import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.extpack.ExtendedMeasurementPack;
import org.cyvadex.ios.nav.dev.DataListener;

// just an interceptor
class WiFiDeviceImplSim$WifiTrailPlayerObserver implements DataListener {
	final WiFiDeviceImplSim owner;
	private Data latestData;
	/**
	 * Stays null until the first extended pack arrives. Until then the device builds its trail
	 * pack from latestData.
	 */
	private ExtendedMeasurementPack latestPack;

	public ExtendedMeasurementPack getLatestPack() {
		return this.latestPack;
	}

	public WiFiDeviceImplSim$WifiTrailPlayerObserver(WiFiDeviceImplSim device) {
		this.owner = device;
	}

	@Override
	public void onData(Data data) {
		synchronized (this) {
			this.latestData = data;
		}
	}

	@Override
	public void onExtendedPack(ExtendedMeasurementPack extPack) {
		synchronized (this) {
			this.latestPack = extPack;
		}
	}

	public Data getLatestData() {
		return this.latestData;
	}
}
