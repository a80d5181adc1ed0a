package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Passes the minimal PGS of counted unmatched signals to the locator.
 */
class ShiftConfigHandler implements ConfigListener {
    final ReferenceLocator owner;

    ShiftConfigHandler(final ReferenceLocator owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(final String key, final String value) {
        try {
            ReferenceLocator.setMinPgs(owner, Integer.parseInt(value));
            return true;
        } catch (final NumberFormatException e) {
            ReferenceLocator.getLogger().warn(e.getMessage());
            return false;
        }
    }
}
