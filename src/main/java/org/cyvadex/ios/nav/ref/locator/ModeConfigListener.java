/*
 * Parses a changed configuration value as a Mode and sets it on the owning ModeLocator;
 * Mode.valueOf throws for an unknown name.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

class ModeConfigListener implements ConfigListener {

	final ModeLocator owner;

	ModeConfigListener(ModeLocator aOwner) {
		owner = aOwner;
	}

	@Override
	public boolean onChange(String aKey, String aNewValue) {
		ModeLocator.setMode(owner, Mode.valueOf(aNewValue));
		return true;
	}

}
