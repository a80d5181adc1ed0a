package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Passes the candidate distance threshold setting to the locator.
 */
class RateConfigHandler implements ConfigListener {
    final ReferenceLocator owner;

    RateConfigHandler(final ReferenceLocator owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(final String key, final String value) {
        try {
            ReferenceLocator.setThreshold(owner, Float.parseFloat(value));
            return true;
        } catch (final NumberFormatException e) {
            ReferenceLocator.getLogger().warn(e.getMessage());
            return false;
        }
    }
}
