package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Passes the statistic mode to the estimator.
 */
class EstimatorIntConfigHandler implements ConfigListener {
    final LocationEstimator owner;

    EstimatorIntConfigHandler(final LocationEstimator owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(final String key, final String value) {
        try {
            LocationEstimator.setMode(owner, Integer.parseInt(value));
            return true;
        } catch (final NumberFormatException e) {
            LocationEstimator.getLog().warn(e.getMessage());
            return false;
        }
    }
}
