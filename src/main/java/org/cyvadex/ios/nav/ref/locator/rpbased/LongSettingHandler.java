package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * A listener class that sets the maximum cycle gap of the owner
 */
class LongSettingHandler implements ConfigListener {

    final RpTrackingLocator owner;

    public LongSettingHandler(RpTrackingLocator owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(String conf, String arg) {
        RpTrackingLocator.setMaxAgeMs(owner, Long.parseLong(arg));
        return true;
    }
}
