/*
 * Turns a configuration value into an integer and hands it to the owning WeightedDistanceLocator
 * through its static setPgsMode accessor. When the text is not a valid integer, it logs a warning
 * and rejects the change.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Parses an integer setting and passes it to the owning locator
 */
class IntSettingHandler implements ConfigListener {

    final WeightedDistanceLocator owner;

    IntSettingHandler(
            WeightedDistanceLocator locator) {
        owner = locator;
    }

    @Override
    public boolean onChange(String conf, String arg) {
        try {
            WeightedDistanceLocator.setPgsMode(owner,
                    Integer.parseInt(arg));
        } catch (NumberFormatException e) {
            WeightedDistanceLocator.getLogger().warn(warning);
            // Returning false reports the change as not applied, and the owner keeps its previous
            // mode because parseInt threw before setPgsMode ran.
            return false;
        }
        return true;
    }

    private static final String warning;

    static {
        char[] name = "".toCharArray();
        int size = name.length;
        for (int i = 0; i < size; i++) {
            int mod = i % 5;
            name[i] ^= mod == 0 ? 84 : mod == 1 ? 102 : mod == 2 ? 55 : mod == 3 ? 125 : 114;
        }
        warning = new String(name).intern();
    }
}
