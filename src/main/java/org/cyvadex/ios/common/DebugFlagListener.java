/*
 * Sets RegistryFacade's enabled flag from a config value; only "true", in any case, turns it on.
 */
package org.cyvadex.ios.common;

import org.cyvadex.ios.common.conf.ConfigListener;

class DebugFlagListener implements ConfigListener {
    @Override
    public boolean onChange(String key, String value) {
        RegistryFacade.setEnabled(Boolean.valueOf(value).booleanValue());
        return true;
    }
}
