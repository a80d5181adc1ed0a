/*
 * Rebuilds the navigator's position provider from configuration. A loaded value is only held until
 * validation applies it, while a changed value is held and applied at once. Every callback
 * accepts.
 */
package org.cyvadex.ios.nav.ref.locator.external;

import org.cyvadex.ios.common.conf.ConfigValueListener;
import org.cyvadex.ios.common.conf.Validatable;
import org.cyvadex.ios.nav.pos.PositionProviderFactory;

/**
 * Handles changes to the position source
 */
public class SourceConfigHandler implements ConfigValueListener, Validatable {

    final GPSNavigator navigator;
    private String configValue;

    public SourceConfigHandler(GPSNavigator navigator) {
        this.navigator = navigator;
    }

    /**
     * This creates the provider from the held value, which is null if no value was loaded or
     * changed beforehand.
     */
    @Override
    public boolean isValid() {
        // apply the held value
        GPSNavigator.setListener(navigator, PositionProviderFactory.createProvider(configValue));
        return true;
    }

    @Override
    public boolean onRefresh(String namespace) {
        // Always accept
        return true;
    }

    @Override
    public boolean onValueLoaded(String namespace, String value) {
        // hold value
        configValue = value;
        // always accept
        return true;
    }

    @Override
    public boolean onChange(String namespace, String value) {
        // hold
        configValue = value;
        GPSNavigator.setListener(navigator, PositionProviderFactory.createProvider(value));
        // always accept
        return true;
    }
}
