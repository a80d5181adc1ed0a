package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Switches the adaptive rescoring of the locator.
 */
class KbBooleanConfigHandler implements ConfigListener {
    final ReferenceLocator owner;

    KbBooleanConfigHandler(final ReferenceLocator owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(final String key, final String value) {
        ReferenceLocator.setAdaptive(owner, Boolean.parseBoolean(value));
        return true;
    }
}
