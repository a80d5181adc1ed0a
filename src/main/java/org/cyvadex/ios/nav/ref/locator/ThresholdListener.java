/*
 * Passes each new configuration value to its ParticleLocator as the distance threshold; a
 * non-numeric value throws NumberFormatException out of onChange and leaves the threshold
 * unchanged.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

class ThresholdListener
implements ConfigListener {
    final ParticleLocator owner;

    ThresholdListener(ParticleLocator particleLocator) {
        owner = particleLocator;
    }

    @Override
    public boolean onChange(String key, String value) {
        ParticleLocator.setThreshold(owner, Float.parseFloat(value));
        return true;
    }
}
