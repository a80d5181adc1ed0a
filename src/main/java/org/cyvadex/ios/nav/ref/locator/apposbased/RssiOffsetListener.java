/*
 * Config listener that parses the new value as a float and stores it as the navigator's RSSI
 * threshold.
 */
package org.cyvadex.ios.nav.ref.locator.apposbased;

import org.cyvadex.ios.common.conf.ConfigListener;

class RssiOffsetListener implements ConfigListener {

    final MacPositionNavigator navigator;

    public RssiOffsetListener(MacPositionNavigator navigator) {
        this.navigator = navigator;
    }


    @Override
    public boolean onChange(String key, String value) {
        // A value that isn't a number makes Float.parseFloat throw out of onChange.
        MacPositionNavigator.setRssiThreshold(navigator, Float.parseFloat(value));
        return true;

    }

}
