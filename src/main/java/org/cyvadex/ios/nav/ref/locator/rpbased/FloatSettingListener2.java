/*
 * Configuration listener that parses the value as a float, stores it as its
 * NearestNeighborLocator's extra penalty, and then switches the locator's count-right flag on
 * exactly when that stored penalty is non-zero.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

class FloatSettingListener2 implements ConfigListener {

    private final static String string;

    static {
        char[] cyphertext5;
        cyphertext5 = "".toCharArray();
        for (int i = 0, j = cyphertext5.length; i < j; i++) {
            char cyphertext = cyphertext5[i];
            switch (i % 5) {
                case 0:
                    cyphertext5[i] = (char) (111 ^ cyphertext);
                    continue;
                case 1:
                    cyphertext5[i] = (char) (87 ^ cyphertext);
                    continue;
                case 2:
                    cyphertext5[i] = (char) (14 ^ cyphertext);
                    continue;
                case 3:
                    cyphertext5[i] = (char) (108 ^ cyphertext);
                    continue;
                default:
                    cyphertext5[i] = (char) (92 ^ cyphertext);
            }
        }
        string = new String(cyphertext5).intern();
    }

    final NearestNeighborLocator owner;

    FloatSettingListener2(NearestNeighborLocator locator) {
        this.owner = locator;
    }

    @Override
    public boolean onChange(String key, String value) {
        boolean flag = true;

        try {
            // The flag is derived from the penalty read back after storing it, so "0" or "-0.0"
            // stores zero and turns the flag off, while "0.5" turns it on.
            NearestNeighborLocator.setExtraPenalty(owner, Float.parseFloat(value));
            NearestNeighborLocator.setCountRight(owner, NearestNeighborLocator.getExtraPenalty(owner) != 0.0F);
        } catch (NumberFormatException nfe) {
            flag = false;
            NearestNeighborLocator.getLogger().warn(string);
        }

        return flag;
    }
}
