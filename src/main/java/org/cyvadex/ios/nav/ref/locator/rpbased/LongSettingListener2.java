/*
 * Configuration listener that parses the value as a long and stores it as its
 * DivReferencePointNavigator's timeout in milliseconds.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

class LongSettingListener2 implements ConfigListener {

    final DivReferencePointNavigator owner;

    LongSettingListener2(DivReferencePointNavigator referencePointNavigator) {
        this.owner = referencePointNavigator;
    }

    @Override
    public final boolean onChange(String key, String value) {
        // A malformed value makes Long.parseLong throw NumberFormatException, which is not caught
        // here and leaves the timeout unchanged.
        DivReferencePointNavigator.setTimeoutMillis(owner, Long.parseLong(value));
        return true;
    }
}
