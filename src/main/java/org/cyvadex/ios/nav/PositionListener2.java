package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.ServiceInterface;
import org.cyvadex.ios.nav.data.DataStore;
import org.cyvadex.ios.nav.data.GPSData;
import org.cyvadex.ios.nav.data.WLANData;
import org.cyvadex.ios.nav.pos.Position3D;

/**
 * Interface for listeners of information about the local position.
 */
public interface PositionListener2 extends ServiceInterface {
	/**
	 * Invoked with GPS data.
	 * 
	 * @param data GPS data
	 */
	void onGps(GPSData data);

	/**
	 * Invoked with a data record.
	 * 
	 * @param data a data record
	 */
	void onDataRecord(DataStore data);

	/**
	 * Invoked with a data record and two positions.
	 * 
	 * @param data a data record
	 * @param internal the first position
	 * @param external the second position
	 */
	void onDataRecordWithPositions(DataStore data, Position3D internal,
		final Position3D external);

	/**
	 * Invoked with WLAN data.
	 * 
	 * @param data WLAN data
	 */
	void onWlan(WLANData data);
}
