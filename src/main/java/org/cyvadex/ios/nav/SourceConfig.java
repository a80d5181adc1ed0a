package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.Marker4;

/**
 * Configuration of a data source: the device it reads, by name and index.
 */
public class SourceConfig implements Marker4 {

	private final String host;
	private final int port;

	/**
	 * @param host name of the device
	 * @param port index of the device among those of its name
	 */
	public SourceConfig(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
