package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Passes the blend factor between delta distance and magnitude statistic to the estimator.
 */
class EstimatorFloatConfigHandler implements ConfigListener {
    final LocationEstimator owner;

    EstimatorFloatConfigHandler(final LocationEstimator owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(final String key, final String value) {
        try {
            LocationEstimator.setMixFactor(owner, Float.parseFloat(value));
            return true;
        } catch (final NumberFormatException e) {
            LocationEstimator.getLog().warn(e.getMessage());
            return false;
        }
    }
}
