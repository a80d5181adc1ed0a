package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Switches the smoothing of the good readings.
 */
class ActiveFlagHandler implements ConfigListener {
    final LocationEstimator owner;

    ActiveFlagHandler(final LocationEstimator owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(final String key, final String value) {
        LocationEstimator.setDumpEnabled(owner, Boolean.parseBoolean(value));
        return true;
    }
}
