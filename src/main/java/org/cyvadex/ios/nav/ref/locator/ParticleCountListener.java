/*
 * Forwards a configuration change to the locator by parsing the value as an integer particle
 * count.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

class ParticleCountListener implements ConfigListener {
    final ParticleLocator2 locator;
    ParticleCountListener( ParticleLocator2 locator ) {
        this.locator = locator;
    }

    public boolean onChange( String key, String value ) {
        // A non-numeric value throws NumberFormatException out of onChange before the count is
        // changed.
        ParticleLocator2.setParticleCount( locator, Integer.parseInt( value ) );
        return true;
    }
}
