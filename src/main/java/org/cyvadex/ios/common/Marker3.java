package org.cyvadex.ios.common;

/**
 * Marker interface of the receivers a device binds.
 */
public interface Marker3 {
}
