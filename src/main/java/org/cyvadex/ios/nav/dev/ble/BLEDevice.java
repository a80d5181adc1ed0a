/*
 * Adds version, latency, bias, initialization and duration queries to the combined navigation,
 * measurement and scanning device contracts.
 */
package org.cyvadex.ios.nav.dev.ble;

import org.cyvadex.ios.nav.dev.MeasurementSource;
import org.cyvadex.ios.nav.dev.NavDevice;
import org.cyvadex.ios.nav.dev.ScanDevice;

public interface BLEDevice extends NavDevice,MeasurementSource,ScanDevice{

	public int getVersion();
	public long getLatency();
	public float getBias();
	public float tryInitialize();
	public long getDuration();

}
