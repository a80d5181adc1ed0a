package org.cyvadex.ios.nav.tool;

/**
 * Interface to tag the derived classes for identification.
 *
 */

public interface Marker2 {
}
