/*
 * Config listener that parses a changed setting as a float and sets it as the scale of one
 * NearestNeighborLocator, returning false with a logged warning when parsing fails.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

class FloatSettingListener implements ConfigListener {
    private static final String lookupString;

    final NearestNeighborLocator target;

    FloatSettingListener(NearestNeighborLocator paramNearestNeighborLocator) {
        this.target = paramNearestNeighborLocator;
    }

    @Override
    public boolean onChange(String paramString1, String paramString2) {
        boolean bool = true;
        try {
            NearestNeighborLocator.setScale(this.target, Float.parseFloat(paramString2));
        } catch (NumberFormatException localNumberFormatException) {
            // A malformed value skips setScale, so the locator keeps its previous scale.
            NearestNeighborLocator.getLogger().warn(lookupString);
            bool = false;
        }
        return bool;
    }

    static {
        char[] arrayOfChar = "".toCharArray();
        int i = arrayOfChar.length;
        int j = 0;
        for (; i > j;) {
            int k = j % 5;
            // Each character is XORed with a key picked by its index modulo 5, and the interned
            // result becomes the warning text.
            arrayOfChar[j] = ((char) (arrayOfChar[j] ^ (k != 0 ? (k != 1 ? (k != 2 ? (k != 3 ? 98 : 65) : 14) : 112) : 125)));
            j++;
        }

        lookupString = new String(arrayOfChar).intern();
    }
}
