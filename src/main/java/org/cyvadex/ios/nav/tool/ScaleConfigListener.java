/*
 * Reacts to a change of the scale setting by parsing the new value as a float and storing it as
 * the owning WifiSampler's scale. When a flag setting is true, it then multiplies that scale by a
 * second setting divided by 1000.
 */
package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.common.conf.Configuration2;

/** Invoked on change of scaling configuration parameter. */
public class ScaleConfigListener implements ConfigListener {
    private static final String[] STRINGS;
    final WifiSampler owner;

    // Strings are stored XOR-obfuscated and decoded once at class load.
    static {
        String[] encoded = { "", "", "" };
        char[] key = { 117, 120, 63, 75, 89 };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            STRINGS[i] = new String(chars).intern();
        }
    }

    public ScaleConfigListener(WifiSampler ownerArg) {
        owner = ownerArg;
    }

    @Override
    public final boolean onChange(String key, String value) {
        // Float.parseFloat throws on a non-numeric or null value, so a bad setting escapes
        // onChange as an exception instead of returning false.
        WifiSampler.setScale(owner, Float.parseFloat(value));

        if (Boolean.valueOf(Configuration2.getValue(STRINGS[0], FlagConstants.DEFAULT_FLAG))) {
            float dx = Float.parseFloat(Configuration2.getValue(STRINGS[1], STRINGS[2]));
            // The factor applies to the value just stored. Example: a new value of 1000 and a
            // factor setting of 500 give 1000 * (500 / 1000) = 500.
            WifiSampler.setScale(owner, WifiSampler.getScale(owner) * (dx / 1000.0f));
        }
        return true;
    }
}
