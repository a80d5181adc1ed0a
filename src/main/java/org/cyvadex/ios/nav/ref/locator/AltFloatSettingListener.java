/*
 * Listens for a configuration change, parses the new value as a float and stores it as the upper
 * bound of the owning BlendLocator through its static setter. If parsing fails, it stores 0.5
 * instead and logs a warning built in the static initializer. onChange returns true on both paths,
 * and it never reads the key.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * simple, rational implementation of a config listener.
 */
class AltFloatSettingListener implements ConfigListener {
    private static final String strings;

    static {
        // Each character is XORed with one of five values, chosen by its position modulo 5.
        char[] chars = "".toCharArray();
        for (int i = 0, size = chars.length; size > i; i++) {
            int index = i % 5;
            char c = chars[i];
            switch (index) {
                case 0:
                    c ^= 82;
                    break;
                case 1:
                    c ^= 72;
                    break;
                case 2:
                    c ^= 105;
                    break;
                case 3:
                    c ^= 58;
                    break;
                default:
                    c ^= 9;
            }
            chars[i] = c;
        }
        strings = new String(chars).intern();
    }
    AltFloatSettingListener(final BlendLocator blendLocator) {
        target = blendLocator;
    }
    /**
     *
     * @param key - setting name.
     * @param value - new value; an unparsable value falls back to 0.5.
     * @return - <b>true</b>
     */
    @Override
    public boolean onChange(String key, String value) {
        // Only NumberFormatException is caught; Float.parseFloat throws NullPointerException for a
        // null value, and that propagates to the caller.
        try {
            float val = Float.parseFloat(value);
            BlendLocator.setUpperBound(target, val);
        } catch (NumberFormatException e) {
            // Fallback bound, so a malformed setting still leaves a defined upper bound.
            BlendLocator.setUpperBound(target, 0.5f);
            BlendLocator.getLog().warn(strings);
        }

        return true;
    }

    final BlendLocator target;

}
