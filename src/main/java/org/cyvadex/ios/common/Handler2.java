package org.cyvadex.ios.common;

/**
 * Receives the events of a {@link SerialPortConnection}.
 */
public interface Handler2 {

	void handle(SerialEvent event);
}
