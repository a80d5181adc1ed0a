package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Class to track changes in location estimator type.
 */
class ModeConfigHandler implements ConfigListener {
    /** Target location estimator. */
    final LocationEstimator owner;

    /**
     * Initialization constructor.
     * @param owner estimator to operate.
     */
    ModeConfigHandler(final LocationEstimator owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(final String key, final String val) {
        boolean success = true;
        try {
            LocationEstimator.setMode(owner, Integer.parseInt(val));
        } catch (NumberFormatException e) {
            LocationEstimator.getLog().warn(strings);
            success = false;
        }
        return success;
    }
    /** Message string */
    private static final String strings;

    static {
        // message is unmasked with a repeating five-character key
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int pos = i % 5;
            chars[i] = (char) (chars[i] ^ (pos == 0 ? 59 : pos == 1 ? 113 : pos == 2 ? 120 : pos == 3 ? 41 : 17));
        }
        strings = new String(chars).intern();
    }
}
