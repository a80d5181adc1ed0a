package org.cyvadex.ios.nav.util;

/**
 * Mode the position formatter tests and flips while it formats.
 */
final class UtilFlags {
    static int mode;

    private UtilFlags() {
    }
}
