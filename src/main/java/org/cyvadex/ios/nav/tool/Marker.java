package org.cyvadex.ios.nav.tool;

/**
 * Marker type for the entries listed by PositionList.
 */
public interface Marker {

}
