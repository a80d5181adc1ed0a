package org.cyvadex.ios.common.api;

/**
 * Marker interface of API values that carry a quality.
 */
public interface Valued {
}
