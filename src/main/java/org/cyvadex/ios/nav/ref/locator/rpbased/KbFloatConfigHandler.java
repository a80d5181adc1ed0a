package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Passes the blend between the flat and the count scaled estimate to the estimator.
 */
class KbFloatConfigHandler implements ConfigListener {
    final LocationEstimator owner;

    KbFloatConfigHandler(final LocationEstimator owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(final String key, final String value) {
        try {
            LocationEstimator.setBlend(owner, Float.parseFloat(value));
            return true;
        } catch (final NumberFormatException e) {
            LocationEstimator.getLog().warn(e.getMessage());
            return false;
        }
    }
}
