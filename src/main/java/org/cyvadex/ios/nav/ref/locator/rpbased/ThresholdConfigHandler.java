package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Passes the spread ratio that triggers the pair penalty to the estimator.
 */
class ThresholdConfigHandler implements ConfigListener {
    final LocationEstimator owner;

    ThresholdConfigHandler(final LocationEstimator owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(final String key, final String value) {
        try {
            LocationEstimator.setRatio(owner, Float.parseFloat(value));
            return true;
        } catch (final NumberFormatException e) {
            LocationEstimator.getLog().warn(e.getMessage());
            return false;
        }
    }
}
