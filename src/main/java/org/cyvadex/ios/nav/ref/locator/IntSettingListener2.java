/*
 * Applies a configuration change to the capacity of an AbstractSensorBuffer, but only when the
 * changed key matches TAG, ignoring case. Every other key is declined by returning false.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

class IntSettingListener2 implements ConfigListener {
    private static final String TAG;
    final AbstractSensorBuffer owner;

    // decodes the obfuscated configuration key
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 28 : k == 1 ? 27 : k == 2 ? 21 : 119));
        }
        TAG = new String(chars).intern();
    }

    IntSettingListener2(AbstractSensorBuffer abstractSensorBuffer) {
        this.owner = abstractSensorBuffer;
    }

    @Override
    public boolean onChange(String key, String value) {
        // The match ignores case, so "KEY" and "key" both pass, and the value is left unread for
        // any other key.
        if (!TAG.equalsIgnoreCase(key)) {
            return false;
        }
        // Integer.parseInt throws NumberFormatException for text such as "12.5" or "ten", and
        // nothing here catches it.
        AbstractSensorBuffer.setCapacity(this.owner, Integer.parseInt(value));
        return true;
    }
}
