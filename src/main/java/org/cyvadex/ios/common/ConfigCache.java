package org.cyvadex.ios.common;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Opens the serial ports by their settings and keeps the open ones, so that
 * the users of one port share its connection.
 */
public final class ConfigCache {

	private static final Logger logger = Logger.getLogger(ConfigCache.class);

	private static final Map<String, SerialPortConnection> connections = new HashMap<String, SerialPortConnection>();

	private ConfigCache() {
	}

	/**
	 * @param spec the port and its settings
	 * @return the open connection to the port, <code>null</code> if it cannot
	 *         be opened
	 */
	public static synchronized SerialPortConnection loadConfig(CacheSpec spec) {
		SerialPortConnection connection = connections.get(spec.getName());
		if (connection != null && connection.isOpen()) {
			return connection;
		}
		connection = new SerialPortConnection();
		try {
			connection.configure(spec);
		} catch (IOException e) {
			logger.error(spec.getName() + ": " + e.getMessage());
			return null;
		}
		connections.put(spec.getName(), connection);
		return connection;
	}
}
