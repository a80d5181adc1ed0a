/*
 * Configuration listener that parses the value as a float into the ReferenceLocator's weightRssi
 * and enables the locator's useUnmatchedB flag exactly when that weight is non-zero.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

class ReferenceFloatListener implements ConfigListener {

    private final static String string;

    static {
        char[] qwerty;
        qwerty = "".toCharArray();
        for (int i = 0, j = qwerty.length; i < j; i++) {
            char originChar = qwerty[i];
            switch (i % 5) {
                case 0:
                    qwerty[i] = (char) (85 ^ originChar);
                    continue;
                case 1:
                    qwerty[i] = (char) (76 ^ originChar);
                    continue;
                case 2:
                    qwerty[i] = (char) (50 ^ originChar);
                    continue;
                case 3:
                    qwerty[i] = (char) (25 ^ originChar);
                    continue;
                default:
                    qwerty[i] = (char) (13 ^ originChar);
            }
        }
        string = new String(qwerty).intern();
    }

    final ReferenceLocator owner;

    ReferenceFloatListener(ReferenceLocator locator) {
        this.owner = locator;
    }

    @Override
    public boolean onChange(String key, String value) {
        boolean flag = true;

        try {
            ReferenceLocator.setWeightRssi(owner, Float.parseFloat(value));
            // Tying the flag to the weight means a weight of 0 removes unmatched reference entries
            // both from the weighted numerator terms and from the denominator in computeScore.
            ReferenceLocator.setUseUnmatchedB(owner, ReferenceLocator.getWeightRssi(owner) != 0.0F);
        } catch (NumberFormatException nfe) {
            flag = false;
            ReferenceLocator.getLogger().warn(string);
        }

        return flag;
    }
}
