package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.extpack.ExtendedMeasurementPack;

/**
 * <p>
 * Receives data and extended measurement packs.
 * </p>
 */
public interface DataListener {

	/**
	 * Invoked when data is available.
	 * @param data The received data.
	 */
	public void onData(Data data);
	
	public void onExtendedPack(ExtendedMeasurementPack extPack);
}
