/*
 * Configuration listener that parses each new value with Boolean.valueOf and stores it as its
 * LocationEstimator's penalty-enabled setting, always reporting the change as accepted.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

class FlagSettingListener implements ConfigListener {

    final LocationEstimator owner;

    FlagSettingListener(LocationEstimator locator) {
        this.owner = locator;
    }

    @Override
    public boolean onChange(String key, String value) {
        LocationEstimator.setPenaltyEnabled(owner, Boolean.valueOf(value).booleanValue());
        return true;
    }
}
