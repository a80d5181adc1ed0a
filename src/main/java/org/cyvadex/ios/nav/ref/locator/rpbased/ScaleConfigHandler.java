package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Class handling k base changes.
 */
class ScaleConfigHandler implements ConfigListener {

    /** Locator to serve. */
    final ReferenceLocator owner;

    /**
     * Initializer class.
     * @param owner locator to operate.
     */
    ScaleConfigHandler(final ReferenceLocator owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(final String key, final String val) {
        boolean success = true;
        try {
            ReferenceLocator.setScale(owner, Float.parseFloat(val));
            ReferenceLocator.setBaseK(owner, ReferenceLocator.getScale(owner));
        } catch (NumberFormatException e) {
            ReferenceLocator.getLogger().warn(strings);
            success = false;
        }
        return success;
    }
    /** String message */
    private final static String strings;

    static {
        // message is unmasked with a repeating five-character key
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int pos = i % 5;
            chars[i] = (char) (chars[i] ^ (pos == 0 ? 83 : pos == 1 ? 45 : pos == 2 ? 78 : 35));
        }
        strings = new String(chars).intern();
    }
}
