package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.Subscriber;
import org.cyvadex.ios.nav.data.Data;

/**
 * Interface for listeners to raw data streams.
 */
public interface DataListener extends Subscriber {
	/**
	 * Implement this method to react to newly received data.
	 * 
	 * @param data the data
	 */
	void onData(final Data data);
}
