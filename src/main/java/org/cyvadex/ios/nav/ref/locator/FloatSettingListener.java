package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * simple, rational implementation of the ConfigListener interface.
 */
class FloatSettingListener implements ConfigListener {
    private static final String strings;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0, size = chars.length; size > i; i++) {
            int index = i % 5;
            char c = chars[i];
            switch (index) {
                case 0:
                    c ^= 103;
                    break;
                case 1:
                    c ^= 69;
                    break;
                case 2:
                    c ^= 53;
                    break;
                case 3:
                    c ^= 97;
                    break;
                default:
                    c ^= 34;
            }
            chars[i] = c;
        }
        strings = new String(chars).intern();
    }
    FloatSettingListener(final BlendLocator blendLocator) {
        target = blendLocator;
    }
    /**
     * called when the value for key has been updated; an unparsable value falls back to 0.5.
     * @param key - setting name.
     * @param valueString - value for key.
     * @return <b>true</b> always.
     */
    @Override
    public boolean onChange(String key, String valueString) {
        try {
            float val = Float.parseFloat(valueString);
            BlendLocator.setLowerBound(target, val);
        } catch (NumberFormatException e) {
            BlendLocator.setLowerBound(target, 0.5f);
            BlendLocator.getLog().warn(strings);
        }

        return true;
    }

    final BlendLocator target;

}
