/*
 * Reacts to a configuration change by setting the owning WifiSampler's poll interval to the new
 * value, then, when a configured flag is true, rescaling that interval by a configured factor.
 */
package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.ConfigListener;

public class ConfigChangeListener implements ConfigListener {
    /** encoded string table **/
    private static final String[] STRINGS = { decode(""), decode(""), decode("") };
    /** delegate **/
    final WifiSampler owner;

    /** XOR with a repeating five character key **/
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for(int i = 0; i < cs.length; i++) {
            int key;
            switch(i % 5) {
                case 0: key = 26; break;
                case 1: key = 100; break;
                case 2: key = 70; break;
                case 3: key = 31; break;
                default: key = 58;
            }
            cs[i] = (char) (key ^ cs[i]);
        }
        return new String(cs).intern();
    }

    public ConfigChangeListener(WifiSampler owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(String key, String value) {
        // The value must parse as a long; otherwise parseLong throws and the interval is left
        // unchanged.
        WifiSampler.setPollInterval(owner, Long.parseLong(value));
        /** optionally scale the new interval by a configured factor **/
        Boolean enabled = Boolean.valueOf(Configuration2.getValue(STRINGS[1], FlagConstants.DEFAULT_FLAG));
        // Boolean.valueOf is true only for "true" in any case, so any other value skips scaling.
        if(enabled) {
            String factor = Configuration2.getValue(STRINGS[0], STRINGS[2]);
            float scale = Float.parseFloat(factor);
            // The factor acts as a per-thousand scale. A new value of 2000 with a factor of 500
            // gives 2000 * 0.5 = 1000, and the cast to long truncates any fraction.
            WifiSampler.setPollInterval(owner, (long) (WifiSampler.getPollInterval(owner) * (scale / 1000.0F)));
        }
        // Every change that parses is reported as handled.
        return(true);
    }
}
