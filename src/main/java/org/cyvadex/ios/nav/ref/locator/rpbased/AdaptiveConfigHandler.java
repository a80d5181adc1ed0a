package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Class handling changes in adaptancy parameter.
 */
class AdaptiveConfigHandler implements ConfigListener {

    /** Owner locator to handler. */
    final ReferenceLocator owner;

    /**
     * Handler constructor setting owner.
     * @param owner locator to handler.
     */
    AdaptiveConfigHandler(final ReferenceLocator owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChange(final String key, final String val) {
        ReferenceLocator.setAdaptive(owner, Boolean.valueOf(val));
        return true;
    }
}
