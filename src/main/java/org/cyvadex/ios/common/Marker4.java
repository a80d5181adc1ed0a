package org.cyvadex.ios.common;

/**
 * Marker interface.
 */
public interface Marker4 {
}
