/*
 * Applies a configuration value to a ReferencePointLocator3's range, then reloads the locator's
 * dataset and sets its pending-reset flag. A value equal to strings[0], ignoring case, sets the
 * range to 0. Other text is parsed as a float; non-positive results are logged and kept, and
 * unparseable text is replaced by 15.0. The reload and the flag update run whatever the parse
 * outcome.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.common.conf.Configuration2;

/**
 * Updates locator's range setting.
 */
class ThresholdSettingHandler implements ConfigListener {
    /** Owner locator. */
    final ReferencePointLocator3 owner;

    ThresholdSettingHandler(ReferencePointLocator3 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(final String key, final String val) {
        boolean ok = true;

        try {
            // The keyword is compared before parsing, so it is the one way to store a zero range
            // without logging an error.
            if(strings[0].equalsIgnoreCase(val)) {
                ReferencePointLocator3.setRange(owner, 0);
            } else {
                ReferencePointLocator3.setRange(owner, Float.parseFloat(val));
                // Unlike the z range handler, a zero or negative number stays stored; only the log
                // and the return value show the problem.
                if(ReferencePointLocator3.getRange(owner) <= 0) {
                    ReferencePointLocator3.getLogger().error(strings[3]);
                    ok = false;
                }
            }
        }
        catch(NumberFormatException e) {
            ReferencePointLocator3.getLogger().error(strings[2]);
            ReferencePointLocator3.setRange(owner, 15.0F);
            ok = false;
        }

        if(ReferencePointLocator3.getMapField(owner) != null) {
            owner.loadDataset(ReferencePointLocator3.getMapField(owner));
        }
        // The flag is read from configuration key strings[1], with FlagConstants.DEFAULT_VALUE as
        // fallback. Boolean.valueOf gives true only for "true" in any case.
        ReferencePointLocator3.setPendingReset(owner, Boolean.valueOf(Configuration2.getValue(strings[1], FlagConstants.DEFAULT_VALUE)));

        return ok;
    }
    private static final String[] strings;

    static {
        // messages are unmasked with a repeating five-character key
        final String[] encoded = { "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int pos = i % 5;
                chars[i] = (char) (chars[i] ^ (pos == 0 ? 105 : pos == 1 ? 90 : pos == 2 ? 53 : pos == 3 ? 99 : 74));
            }
            strings[n] = new String(chars).intern();
        }
    }
}
