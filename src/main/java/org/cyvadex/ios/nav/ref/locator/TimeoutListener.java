/*
 * Updates the BlendLocator's timeout when its configuration value changes: the new value is
 * multiplied by a second configuration value, read with a default, and divided by 1000. If either
 * value fails to parse as a long, a warning is logged and the timeout is set to 3000000.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.common.conf.Configuration2;

class TimeoutListener
implements ConfigListener {
    private static final String[] strings;
    final BlendLocator owner;

    TimeoutListener(BlendLocator blendLocator) {
        owner = blendLocator;
    }

    @Override
    public boolean onChange(String key, String value) {
        try {
            BlendLocator.setTimeout(owner, Long.parseLong(value));
            // Multiplying before dividing keeps precision in integer arithmetic: a value of 3 with
            // a factor of 1500 gives 3 * 1500 / 1000 = 4, where dividing first would give 3. This
            // line reads back the raw value the previous setTimeout stored.
            BlendLocator.setTimeout(owner, BlendLocator.getTimeout(owner) * Long.parseLong(Configuration2.findValue(strings[1], strings[2])) / 1000);
        }
        catch (NumberFormatException e) {
            BlendLocator.getLog().warn(strings[0]);
            BlendLocator.setTimeout(owner, 3000000);
        }
        return true;
    }

    static {
        String[] decoded = new String[3];
        String stringBuilder = "";
        int stringCount = -1;
        int stringIndex = 0;
        while (true) {
            char[] cArray = stringBuilder.toCharArray();
            int cArrayLength = cArray.length;
            for (int n = 0; cArrayLength > n; n++) {
                char c = cArray[n];
                int key = n % 5;
                cArray[n] = (char)(c ^ (key != 0 ? (key != 1 ? (key != 2 ? (key != 3 ? 78 : 28) : 87) : 87) : 18));
            }
            String string2 = new String(cArray).intern();
            decoded[stringIndex] = string2;
            if (stringCount == 1) {
                break;
            }
            stringBuilder = "";
            stringIndex++;
            stringCount++;
        }
        strings = decoded;
    }
}
