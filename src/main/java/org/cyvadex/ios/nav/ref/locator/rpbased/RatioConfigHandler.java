package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Class to track changes in location estimator average ratio.
 */
class RatioConfigHandler implements ConfigListener {

    /** Location estimator to serve. */
    final LocationEstimator owner;

    /**
     * Initialization constructor.
     * @param owner estimator to operate.
     */
    RatioConfigHandler(final LocationEstimator owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(final String key, final String val) {
        boolean success = true;
        try {
            LocationEstimator.setRatio(owner, Float.parseFloat(val));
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
            chars[i] = (char) (chars[i] ^ (pos == 0 ? 56 : pos == 1 ? 44 : pos == 2 ? 108 : pos == 3 ? 85 : 78));
        }
        strings = new String(chars).intern();
    }
}
