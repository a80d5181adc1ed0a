package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Sets a boolean flag on a locator from a configuration value.
 */
public class FlagConfigListener implements ConfigListener {
    /** Masked string constants. */
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
    };

    /**
     * Locator whose flag is set.
     */
    final BlendLocator settings;

    /**
     * Constructor.
     * @param settings parent locator whose flag is set.
     */
    public FlagConfigListener(final BlendLocator settings) {
        this.settings = settings;
    }

    /**
     * Unmasks a string constant.
     * @param masked masked text
     * @return plain text
     */
    private static String decode(final String masked) {
        final int[] key = {78, 47, 23, 118, 56};
        final char[] chars = masked.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            chars[n] = (char) (chars[n] ^ key[n % key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * Update locator based on newly-set value.
     * @param key configuration key
     * @param value new value.
     * @return true
     */
    @Override
    public final boolean onChange(final String key, final String value) {
        BlendLocator.setInverted(settings, STRINGS[1].equalsIgnoreCase(value));
        BlendLocator.getLog().info(STRINGS[0]);
        return true;
    }

}
