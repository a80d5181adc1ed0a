package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Class for handling changes in candidate source.
 */
class LocatorConfigHandler implements ConfigListener {
    
    /** Target locator to serve. */
    final BaseLocator locator;
    
    /**
     * Initialize object serving given locator.
     * @param locator locator to serve.
     */
    LocatorConfigHandler(final BaseLocator locator) {
        this.locator = locator;
    }
    
    @Override
    public boolean onChange(final String key, final String val) {
        locator.source = LocatorFactory.create(val);
        return true;
    }
}
