package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Listener which sets the primary weight of a locator from a configuration
 * value and derives the secondary weight from it.
 */
class StartListener implements ConfigListener {

    /**
     * The locator to accept the configuration.
     */
    final PositionLocator locator;

    /**
     * Creates a new listener.
     * 
     * @param locator locator to be controlled
     */
    StartListener(final PositionLocator locator) {
        this.locator = locator;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onChange(final String key, final String value) {
        PositionLocator.setPrimaryWeight(locator, Float.parseFloat(value));
        // lower bound
        if (PositionLocator.getPrimaryWeight(locator) < 0.0f) {
            PositionLocator.setPrimaryWeight(locator, 0.0f);
        }
        // upper bound
        if (PositionLocator.getPrimaryWeight(locator) > 1.0f) {
            PositionLocator.setPrimaryWeight(locator, 1.0f);
        }
        PositionLocator.setSecondaryWeight(locator, 1.0f - PositionLocator.getPrimaryWeight(locator));
        return true;
    }
}
