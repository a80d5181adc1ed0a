/*
 * Turns a configuration value into the locator's position sensor. It stores the latest value
 * whenever a value is loaded or changed. The string "-" clears the sensor, and any other value
 * creates a provider through PositionProviderFactory. The sensor is set when the value is
 * validated or when it changes.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigValueListener;
import org.cyvadex.ios.common.conf.Validatable;
import org.cyvadex.ios.nav.pos.PositionProviderFactory;

class PositionConfigListener implements ConfigValueListener, Validatable {
    private String value;
    final PositionLocator owner;

    public PositionConfigListener( PositionLocator owner ) {
        this.owner = owner;
    }

    /**
     * Uses whatever value was last loaded or changed, which is null if neither has happened yet.
     */
    public boolean isValid() {
        if ( "-".equals( value ) ) {
            PositionLocator.setSensor( owner, null );
            if ( ThreadedTimer.suppressFlag == 0 )
                return true;
        }
        PositionLocator.setSensor( owner, PositionProviderFactory.createProvider( value ) );
        return true;
    }

    public boolean onRefresh( String key ) {
        return true;
    }

    /**
     * Loading only stores the value; the provider is created later, in isValid.
     */
    public boolean onValueLoaded( String key, String newValue ) {
        value = newValue;
        return true;
    }

    /**
     * A change applies the new value at once, without waiting for validation.
     */
    public boolean onChange( String key, String newValue ) {
        value = newValue;

        if ( "-".equals( newValue ) ) {
            PositionLocator.setSensor( owner, null );
            if ( ThreadedTimer.suppressFlag == 0 )
                return true;
        }
        PositionLocator.setSensor( owner, PositionProviderFactory.createProvider( newValue ) );

        return true;
    }
}
