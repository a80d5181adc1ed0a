/*
 * Routes configuration changes to a LocatorSearch. It compares the key, ignoring case, with three
 * names built in the static initializer, and sets the range, spacing or level count from the value
 * parsed as an int. A match returns true while DistanceWeightLocator.overrideFlag is false. With
 * the flag set, a match does not return early: the later names are still compared and the method
 * returns false. An unknown key also returns false.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * simple, rational implementation of a config listener.
 */
class IntSettingListener implements ConfigListener {
    private static final String[] strings;

    static {
        // x records the next slot: the default case fills slot 0, case 0 fills slot 1, and case 1
        // fills slot 2 and publishes the array. Each pass XORs the characters with a five-value
        // cycle.
        String[] strs = new String[3];
        String str = "";
        int x = -1, y = 0;
        decode:
        while (true) {
            char[] chars = str.toCharArray();
            for (int i = 0, size = chars.length; size > i; i++) {
                int index = i % 5;
                char c = chars[i];
                switch (index) {
                    case 0:
                        c ^= 14;
                        break;
                    case 1:
                        c ^= 19;
                        break;
                    case 2:
                        c ^= 35;
                        break;
                    case 3:
                        c ^= 36;
                        break;
                    default:
                        c ^= 52;
                }
                chars[i] = c;
            }
            String t = new String(chars).intern();
            switch (x) {
                case 1:
                    strs[y] = t;
                    strings = strs;
                    break decode;
                case 0:
                    strs[y] = t;
                    str = "";
                    y = 2;
                    x = 1;
                    continue;
                default:
                    strs[y] = t;
                    str = "";
                    x = 0;
                    y = 1;
            }
        }
    }
    IntSettingListener(final LocatorSearch locatorSearch) {
        config = locatorSearch;
    }

    final LocatorSearch config;

    /**
     *
     * @param key - which value
     * @param value - new value
     * @return - if value in registry should be updated
     */
    @Override
    public boolean onChange(String key, String value) {
        final boolean optimizeOperations = DistanceWeightLocator.overrideFlag;
        String[] d = strings;

        if (d[0].equalsIgnoreCase(key)) {
            // Integer.parseInt is not guarded here, so a non-numeric value throws
            // NumberFormatException back to the configuration caller and leaves the range
            // unchanged.
            LocatorSearch.setRange(config, Integer.parseInt(value));
            if (!optimizeOperations) {
                return true;
            }
        }

        if (d[1].equalsIgnoreCase(key)) {
            LocatorSearch.setSpacing(config, Integer.parseInt(value));
            if (!optimizeOperations) {
                return true;
            }
        }

        if (d[2].equalsIgnoreCase(key)) {
            LocatorSearch.setLevels(config, Integer.parseInt(value));

            if (!optimizeOperations) {
                return true;
            }
        }

        // Reached for an unknown key, or after any match while the override flag is set.
        return false;
    }
}
