/*
 * Applies a configuration value to the z range of a ReferencePointLocator3. The text is parsed as
 * a float and stored through the locator's static setter. Any value that is not positive, or
 * cannot be parsed, is logged and replaced by 7.0.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Changes locator's threshold z.
 */
class RangeZConfigHandler implements ConfigListener {
    /** Locator to update. */
    final ReferencePointLocator3 owner;

    RangeZConfigHandler(final ReferencePointLocator3 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(final String key, final String val) {
        boolean success = true;
        try {
            ReferencePointLocator3.setRangeZ(owner, Float.parseFloat(val));
            // The check reads back the stored value, so input "-3" is first stored as -3, then the
            // error is logged, 7.0 is stored and true is still returned.
            if(ReferencePointLocator3.getRangeZ(owner) <= 0) {
                ReferencePointLocator3.getLogger().error(strings[1]);
                ReferencePointLocator3.setRangeZ(owner, 7.0F);
            }
        } catch (NumberFormatException e) {
            // Unparseable text such as "abc" also falls back to 7.0, but unlike the non-positive
            // case the change is reported as failed.
            ReferencePointLocator3.getLogger().error(strings[0]);
            ReferencePointLocator3.setRangeZ(owner, 7.0F);
            success = false;
        }
        return success;
    }
    private static final String[] strings;

    static {
        // messages are unmasked with a repeating five-character key
        final String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int pos = i % 5;
                chars[i] = (char) (chars[i] ^ (pos == 0 ? 16 : pos == 1 ? 14 : pos == 2 ? 95 : pos == 3 ? 61 : 83));
            }
            strings[n] = new String(chars).intern();
        }
    }
}
