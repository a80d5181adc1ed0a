package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Passes the scoring mode setting to the locator.
 */
class CountConfigHandler implements ConfigListener {
    final ReferenceLocator owner;

    CountConfigHandler(final ReferenceLocator owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(final String key, final String value) {
        try {
            ReferenceLocator.setMode(owner, Integer.parseInt(value));
            return true;
        } catch (final NumberFormatException e) {
            ReferenceLocator.getLogger().warn(e.getMessage());
            return false;
        }
    }
}
