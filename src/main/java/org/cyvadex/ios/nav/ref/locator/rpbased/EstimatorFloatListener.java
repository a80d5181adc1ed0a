package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Passes the base value of the pair penalty to the estimator.
 */
class EstimatorFloatListener implements ConfigListener {
    final LocationEstimator owner;

    EstimatorFloatListener(final LocationEstimator owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(final String key, final String value) {
        try {
            LocationEstimator.setBaseScore(owner, Float.parseFloat(value));
            return true;
        } catch (final NumberFormatException e) {
            LocationEstimator.getLog().warn(e.getMessage());
            return false;
        }
    }
}
