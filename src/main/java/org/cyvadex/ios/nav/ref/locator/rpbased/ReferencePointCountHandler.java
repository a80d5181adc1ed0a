/*
 * Resizes a locator's history of reference points from a configuration value. The text is parsed
 * as an integer, and a new empty array of that length replaces the locator's history, so earlier
 * entries are dropped. Unparseable input logs a warning and leaves the history as it was.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.nav.ref.ReferencePoint;

/**
 * Changes the size of locator's history of RPs.
 */
class ReferencePointCountHandler implements ConfigListener {
    /** Locator to update. */
    final BaseLocator locator;

    ReferencePointCountHandler(final BaseLocator locator) {
        this.locator = locator;
    }

    @Override
    public boolean onChange(final String key, final String val) {
        boolean success = true;
        try {
            // Negative counts are taken by magnitude, so "-5" gives a five-slot history and "0"
            // gives an empty one.
            int points = Math.abs(Integer.parseInt(val));
            BaseLocator.setHistory(locator, new ReferencePoint[points]);
        } catch (NumberFormatException e) {
            BaseLocator.getLogger().warn(strings);
            success = false;
        }
        return success;
    }
    private static final String strings;

    static {
        // message is unmasked with a repeating five-character key
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int pos = i % 5;
            chars[i] = (char) (chars[i] ^ (pos == 0 ? 79 : pos == 1 ? 23 : pos == 2 ? 49 : pos == 3 ? 27 : 29));
        }
        strings = new String(chars).intern();
    }
}
