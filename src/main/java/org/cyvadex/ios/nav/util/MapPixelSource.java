package org.cyvadex.ios.nav.util;

/**
 * Marker interface of the converters between site positions and map pixels.
 */
public interface MapPixelSource {
}
