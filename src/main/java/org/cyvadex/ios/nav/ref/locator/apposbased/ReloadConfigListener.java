/*
 * Config listener that resets the navigator's position updater whenever the new value matches,
 * ignoring case, a fixed string built at class load; other values are accepted without any effect.
 */
package org.cyvadex.ios.nav.ref.locator.apposbased;

import org.cyvadex.ios.common.conf.ConfigListener;

public class ReloadConfigListener implements ConfigListener {

    private static final String strings;

    final MacPositionNavigator navigator;

    public ReloadConfigListener(MacPositionNavigator navigator) {

        this.navigator = navigator;
    }

    @Override
    public boolean onChange(String key, String value) {

        // Always returns true; when no position updater is set, a matching value does nothing.
        if (strings.equalsIgnoreCase(value)) {
            if (MacPositionNavigator.getPositionUpdater(navigator) != null) {
                MacPositionNavigator.getPositionUpdater(navigator).reset();
            }

        }

        return true;
    }

    static {
        // Builds the comparison string once by XOR-ing each character with one of five keys chosen
        // by its index modulo 5.
        char[] chars = "".toCharArray();
        int length = chars.length;

        for(int i = 0; length > i; ++i) {
            char c = chars[i];
            switch(i % 5) {
                case 0:
                    c = (char)(c ^ 70);
                    break;
                case 1:
                    c = (char)(c ^ 29);
                    break;
                case 2:
                    c = (char)(c ^ 54);
                    break;
                case 3:
                    c = (char)(c ^ 46);
                    break;
                case 4:
                    c = (char)(c ^ 55);
            }
            chars[i] = c;
        }

        String v = (new String(chars)).intern();
        strings = v;
    }

}
