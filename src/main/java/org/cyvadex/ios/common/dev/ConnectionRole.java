package org.cyvadex.ios.common.dev;

/**
 * The side a serial connection takes when it is opened.
 */
public enum ConnectionRole {
	/** Connects to the remote device. */
	CLIENT,
	/** Waits for the remote device to connect. */
	SERVER,
	/** Connects to the remote device, else waits for it. */
	CLIENT_OR_SERVER
}
