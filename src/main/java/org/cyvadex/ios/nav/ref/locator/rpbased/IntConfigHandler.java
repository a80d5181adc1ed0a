package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Passes the minimal number of matched signals setting to the locator.
 */
class IntConfigHandler implements ConfigListener {
    final ReferenceLocator owner;

    IntConfigHandler(final ReferenceLocator owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(final String key, final String value) {
        try {
            ReferenceLocator.setMinSize(owner, Integer.parseInt(value));
            return true;
        } catch (final NumberFormatException e) {
            ReferenceLocator.getLogger().warn(e.getMessage());
            return false;
        }
    }
}
