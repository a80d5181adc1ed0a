package org.cyvadex.ios.nav.ref.locator.fixposition;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Listener that passes a configured value to the navigator's key
 */
class LastPositionListener implements ConfigListener {

	/**
	 * Requires an owner
	 * @param navigator non-null owner for this listener
	 */
	LastPositionListener(LastPositionNavigator navigator) {
		this.navigator = navigator;
	}
	
	@Override
	public boolean onChange(String key, String value) {
		LastPositionNavigator
			.getIdentity(navigator)
			.setPrimary(value);
		return true;
	}

	final LastPositionNavigator navigator;
}
