/*
 * Reacts to a changed configuration value by parsing it as a decimal int and passing the number to
 * PositionAverager.setWindow for the averager given at construction. A value that doesn't parse is
 * logged as a warning naming the parameter and reported back as rejected.
 */
package org.cyvadex.ios.nav.pos;

import org.cyvadex.ios.common.conf.ConfigListener;

class IntParamValidator implements ConfigListener {
    /**
     * Averager whose window is updated; set once in the constructor and passed to the static
     * setWindow on every change.
     */
    final PositionAverager owner;
    private static final String[] strings =
            decode(new String[]{"", ""}, new int[]{126, 50, 6, 81, 50});

    // string constants are stored XOR-encoded with a repeating key
    private static String[] decode(final String[] encoded, final int[] keys) {
        final String[] decoded = new String[encoded.length];
        for(int i = 0; i < encoded.length; ++i){
            final char[] chars = encoded[i].toCharArray();
            for(int j = 0; j < chars.length; ++j){
                chars[j] = (char) (chars[j] ^ keys[j % keys.length]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    IntParamValidator(final PositionAverager owner) {
        this.owner = owner;
    }
    @Override
    public boolean onChange(final String param, final String value) {
        boolean result = true;
        try{
            // Integer.parseInt also throws NumberFormatException for null, so a missing value
            // takes the warning path; "12" calls setWindow with 12, while "12.5" or "abc" never
            // reaches it.
            final int intValue = Integer.parseInt(value);
            PositionAverager.setWindow(owner, intValue);
        }catch(final NumberFormatException x){
            PositionAverager.getLogger().warn(
                    new StringBuilder(strings[1]).append(param).append(strings[0]).toString());
            // false tells the caller the change was not applied; true is returned only after both
            // parsing and setWindow finished.
            result = false;
        }
        return result;
    }
}
