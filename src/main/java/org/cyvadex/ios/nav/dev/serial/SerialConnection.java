package org.cyvadex.ios.nav.dev.serial;

/**
 * A serial byte stream to a remote device.
 */
public interface SerialConnection {

	/**
	 * Opens the connection.
	 * @return True if the connection is open or being opened.
	 */
	boolean connect();

	/**
	 * Reads the bytes available.
	 * @return The bytes read, or null if none could be read.
	 */
	byte[] read();
}
