/*
 * Applies each changed configuration value as the navigator's update interval in milliseconds; a
 * non-numeric value throws NumberFormatException rather than returning false.
 */
package org.cyvadex.ios.nav.ref.locator.external;

import org.cyvadex.ios.common.conf.ConfigListener;

public class IntervalConfigListener implements ConfigListener {

    final GPSNavigator navigator;

    public IntervalConfigListener(GPSNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public boolean onChange(String namespace, String value) {
        GPSNavigator.setIntervalMillis(navigator, Long.parseLong(value));
        return true;
    }
}
