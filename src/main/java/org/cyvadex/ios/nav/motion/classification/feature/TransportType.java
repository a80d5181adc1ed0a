package org.cyvadex.ios.nav.motion.classification.feature;

/**
 * The public transport types a WLAN group can belong to.
 */
public enum TransportType {
    BUS,
    TRAM,
    SUBWAY
}
