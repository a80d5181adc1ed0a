/*
 * Configuration listener that parses each new value with Boolean.valueOf and stores it as its
 * LocationEstimator's scale-enabled setting, always reporting the change as accepted.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

class BoolSettingListener implements ConfigListener {

    final LocationEstimator owner;

    BoolSettingListener(LocationEstimator locator) {
        this.owner = locator;
    }

    @Override
    public boolean onChange(String key, String value) {
        LocationEstimator.setScaleEnabled(owner, Boolean.valueOf(value).booleanValue());
        return true;
    }
}
