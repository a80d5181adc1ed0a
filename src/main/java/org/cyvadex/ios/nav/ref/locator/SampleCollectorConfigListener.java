package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Passes the settings of a {@link SampleCollector} to it, told apart by their keys.
 */
class SampleCollectorConfigListener implements ConfigListener {
    final SampleCollector owner;

    SampleCollectorConfigListener(final SampleCollector owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(final String key, final String value) {
        if (SampleCollector.STRINGS[5].equalsIgnoreCase(key)) {
            SampleCollector.setRadius(owner, Float.parseFloat(value));
            return true;
        }
        if (SampleCollector.STRINGS[4].equalsIgnoreCase(key)) {
            SampleCollector.setSampleCount(owner, Integer.parseInt(value));
            return true;
        }
        if (SampleCollector.STRINGS[3].equalsIgnoreCase(key)) {
            SampleCollector.setDeviceIndex(owner, Integer.parseInt(value));
            return true;
        }
        return false;
    }
}
