/*
 * Routes configuration changes to a DistanceWeightLocator. It matches the key, ignoring case,
 * against three names built in the static initializer: slot 1 sets the distance scale, slot 0 the
 * heading tolerance and slot 2 the reverse-bearing flag. A match returns true unless
 * DistanceWeightLocator.overrideFlag is set; in that case checking continues and the method ends
 * with false, as it does for an unknown key.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * simple, rational implementation of a config listener.
 */
class LocatorSettingListener implements ConfigListener {
    private static final String[] strings;

    static {
        // The default case fills slot 0, case 0 fills slot 1, and case 1 fills slot 2 and
        // publishes the array. Each character is XORed with one of five values chosen by position
        // modulo 5.
        String[] strs = new String[3];
        String str = "";
        int x = -1, y = 0;
        decode:
        while (true) {
            char[] chars = str.toCharArray();
            for (int i = 0, z = chars.length; z > i; i++) {
                int index = i % 5;
                char c = chars[i];
                switch (index) {
                    case 0:
                        c ^= 76;
                        break;
                    case 1:
                        c ^= 54;
                        break;
                    case 2:
                        c ^= 84;
                        break;
                    case 3:
                        c ^= 84;
                        break;
                    default:
                        c ^= 86;
                }
                chars[i] = c;
            }
            String t = new String(chars).intern();
            switch (x) {
                case 0:
                    strs[y] = t;
                    x = 1;
                    y = 2;
                    str = "";
                    continue;
                case 1:
                    strs[y] = t;
                    strings = strs;
                    break decode;
                default:
                    strs[y] = t;
                    str = "";
                    y = 1;
                    x = 0;
            }
        }
    }
    LocatorSettingListener(final DistanceWeightLocator distanceWeightLocator) {
        target = distanceWeightLocator;
    }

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
        if(d[1].equalsIgnoreCase(key)) {
            // Float.parseFloat is not guarded, so a malformed value throws NumberFormatException
            // to the caller and the scale keeps its previous value.
            DistanceWeightLocator.setDistanceScale(target, Float.parseFloat(value));

            if(!optimizeOperations) {
                return true;
            }
        }

        if(d[0].equalsIgnoreCase(key)) {
            DistanceWeightLocator.setHeadingTolerance(target, Float.parseFloat(value));

            if(!optimizeOperations) {
                return true;
            }
        }

        if(d[2].equalsIgnoreCase(key)) {
            // Boolean.parseBoolean never throws: it gives true only for "true" in any case, so
            // "yes" or a null value clears the flag.
            DistanceWeightLocator.setReverseBearing(target, Boolean.parseBoolean(value));

            if(!optimizeOperations) {
                return true;
            }
        }

        return false;
    }

    final DistanceWeightLocator target;
}
