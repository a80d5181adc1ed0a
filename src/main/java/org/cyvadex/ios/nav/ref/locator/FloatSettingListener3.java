/*
 * Parses each configuration change as a float and stores it on the owning BlendLocator through its
 * static setter. If the text is not a number, it stores 0.3 and logs a warning.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

class FloatSettingListener3 implements ConfigListener {
    private static final String TAG;
    final BlendLocator owner;

    // decodes the obfuscated warning text
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 82 : k == 1 ? 123 : k == 2 ? 3 : k == 3 ? 23 : 59));
        }
        TAG = new String(chars).intern();
    }

    FloatSettingListener3(BlendLocator blendLocator) {
        this.owner = blendLocator;
    }

    @Override
    public boolean onChange(String key, String value) {
        // The key is never checked, so every change routed to this listener overwrites the value.
        // The method returns true whether the parse worked or the fallback was used.
        try {
            BlendLocator.setInnerHigh(owner, Float.parseFloat(value));
        } catch (NumberFormatException e) {
            // Any text Float.parseFloat rejects, such as "fast", replaces the setting with 0.3 and
            // keeps it from staying at its earlier value.
            BlendLocator.setInnerHigh(owner, 0.3f);
            BlendLocator.getLog().warn(TAG);
            return true;
        }
        return true;
    }
}
