package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Passes the distance that counts as a position jump to the tracking locator.
 */
class DistanceFloatListener implements ConfigListener {
    final RpTrackingLocator owner;

    DistanceFloatListener(final RpTrackingLocator owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(final String key, final String value) {
        RpTrackingLocator.setDistanceThreshold(owner, Float.parseFloat(value));
        return true;
    }
}
