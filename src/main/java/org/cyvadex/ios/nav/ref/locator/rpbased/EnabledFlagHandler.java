package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Switches the sorting and cutting off of the readings.
 */
class EnabledFlagHandler implements ConfigListener {
    final LocationEstimator owner;

    EnabledFlagHandler(final LocationEstimator owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(final String key, final String value) {
        LocationEstimator.setSortEnabled(owner, Boolean.parseBoolean(value));
        return true;
    }
}
