package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Passes the number of tolerated missing measurement packs to the tracking locator.
 */
class IntSettingListener implements ConfigListener {
    final RpTrackingLocator owner;

    IntSettingListener(final RpTrackingLocator owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(final String key, final String value) {
        RpTrackingLocator.setMaxAttempts(owner, Integer.parseInt(value));
        return true;
    }
}
