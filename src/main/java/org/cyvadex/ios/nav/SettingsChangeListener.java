package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Keeps the settings cache up to date with the settings it listens to.
 */
class SettingsChangeListener implements ConfigListener {

    @Override
    @SuppressWarnings("unchecked")
    public boolean onChange(String key, String value) {
        synchronized (SettingsCache.class) {
            SettingsCache.getCache().put(key, value);
        }
        return true;
    }
}
