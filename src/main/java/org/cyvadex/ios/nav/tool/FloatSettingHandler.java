/*
 * Binds five option names to float setters on one PeakDetector and serves as its configuration
 * listener. onChange compares the name case-insensitively against each key and parses the value
 * with Float.parseFloat, which throws NumberFormatException on bad text before any setter runs.
 * When PeakDetector.debug is false, the first match resets the detector and returns true. When
 * debug is true, no reset happens, later keys are still checked and the call returns false.
 */
package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.common.conf.ConfigListener;

class FloatSettingHandler implements ConfigListener {

    final PeakDetector target;
    /**
     * Filled at class load; onChange checks them in the index order 3, 1, 2, 0, 4, not in array
     * order.
     */
    private static final String[] keys =
            {decode(""), decode(""), decode(""), decode(""), decode("")};

    FloatSettingHandler(PeakDetector ref) {
        target = ref;
    }

    private static String decode(String blob) {
        final char[] buf = blob.toCharArray();
        for (int idx = 0, len = buf.length; len > idx; ++idx) {
            buf[idx] = (char) ((int) buf[idx] ^
                    ((idx % 5 == 0) ? 91 :
                     ((idx % 5 == 1) ? 44 :
                      ((idx % 5 == 2) ? 17 :
                       ((idx % 5 == 3) ? 52 :
                        87)))));
        }
        return new String(buf).intern();
    }

    @Override
    public boolean onChange(String optName, String optValue) {
        // Read once, so every branch in one call sees the same debug value.
        final boolean enhanced = PeakDetector.debug;

        if (optName.equalsIgnoreCase(keys[3])) {
            PeakDetector.setCapacity(target, Float.parseFloat(optValue));
            if (!enhanced) {
                // The reset runs after the setter, so the detector restarts with the new value
                // already in place.
                target.reset();
                return true;
            }
        }
        if (optName.equalsIgnoreCase(keys[1])) {
            PeakDetector.setMaxRatio(target, Float.parseFloat(optValue));
            if (!enhanced) {
                target.reset();
                return true;
            }
        }
        if (optName.equalsIgnoreCase(keys[2])) {
            PeakDetector.setMinRatio(target, Float.parseFloat(optValue));
            if (!enhanced) {
                target.reset();
                return true;
            }
        }
        if (optName.equalsIgnoreCase(keys[0])) {
            PeakDetector.setMinPeak(target, Float.parseFloat(optValue));
            if (!enhanced) {
                target.reset();
                return true;
            }
        }
        if (optName.equalsIgnoreCase(keys[4])) {
            PeakDetector.setMinMean(target, Float.parseFloat(optValue));
            if (!enhanced) {
                target.reset();
                return true;
            }
        }

        // Reached for names matching no key, and for matched names when debug is set.
        return false;
    }
}
