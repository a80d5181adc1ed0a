package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Passes the factor of the best candidate distance that bounds the candidates averaged
 * into the position to the locator.
 */
class LocatorFloatConfigHandler implements ConfigListener {
    final BaseLocator locator;

    LocatorFloatConfigHandler(final BaseLocator locator) {
        this.locator = locator;
    }

    @Override
    public boolean onChange(final String key, final String value) {
        try {
            locator.weight = Float.parseFloat(value);
            return true;
        } catch (final NumberFormatException e) {
            BaseLocator.getLogger().warn(e.getMessage());
            return false;
        }
    }
}
