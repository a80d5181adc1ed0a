package org.cyvadex.ios.common;

/**
 * A service whose parts can be started and stopped.
 */
public interface Configurable {
}
