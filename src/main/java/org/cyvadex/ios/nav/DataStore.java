package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.Component;
import org.cyvadex.ios.nav.data.Data;

/**
 * Interface for classes that store datasets referring to specific devices.
 */
public interface DataStore extends Component {
	/**
	 * Retrieve the latest data record
	 * 
	 * @param host the host
	 * @param port the port
	 * @return the data
	 */
	Data getData(final String host, final int port);

	/**
	 * Add a listener for future data records
	 * 
	 * @param host the host
	 * @param port the port
	 * @param listener the listener
	 * @return indicates success
	 */
	boolean addListener(final String host, final int port,
		final DataListener listener);

	/**
	 * Remove a listener
	 * 
	 * @param host the host
	 * @param port the port
	 * @param listener the listener
	 * @return indicates success
	 */
	boolean removeListener(final String host, final int port,
		final DataListener listener);
}
