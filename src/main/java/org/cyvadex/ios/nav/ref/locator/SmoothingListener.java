/*
 * Applies changes of a configuration value to the BlendLocator's monitor as its distance
 * threshold, parsing the text as a float. A value that is not a number is logged as a warning and
 * replaced by 1000.0. When the owner has no monitor the value is ignored, and the change is
 * reported as accepted in every case.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

class SmoothingListener
implements ConfigListener {
    private static final String[] strings;
    /**
     * BlendLocator whose monitor receives the threshold.
     */
    final BlendLocator owner;

    SmoothingListener(BlendLocator blendLocator) {
        owner = blendLocator;
    }

    static {
        String[] decoded = new String[2];
        String stringBuilder = "";
        int stringCount = -1;
        int stringIndex = 0;
        while (true) {
            char[] cArray = stringBuilder.toCharArray();
            int cArrayLength = cArray.length;
            for (int n = 0; cArrayLength > n; n++) {
                char c = cArray[n];
                int key = n % 5;
                cArray[n] = (char)(c ^ (key != 0 ? (key != 1 ? (key != 2 ? (key != 3 ? 99 : 77) : 35) : 83) : 1));
            }
            String string2 = new String(cArray).intern();
            decoded[stringIndex] = string2;
            if (stringCount == 0) {
                break;
            }
            stringBuilder = "";
            stringIndex++;
            stringCount++;
        }
        strings = decoded;
    }

    @Override
    public boolean onChange(String key, String value) {
        if (BlendLocator.getMonitor(owner) != null) {
            try {
                BlendLocator.getMonitor(owner).setDistanceThreshold(Float.parseFloat(value));
            }
            catch (NumberFormatException e) {
                BlendLocator.getLog().warn(strings[1] + value + strings[0]);
                BlendLocator.getMonitor(owner).setDistanceThreshold(1000.0f);
            }
        }
        return true;
    }
}
