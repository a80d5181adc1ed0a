/*
 * Parses each changed configuration value as a long and stores it as the owning locator's windowA,
 * which isReady reads on every call.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

class LongConfigListener
		implements ConfigListener {
	
	final DualSourceLocator owner;
	
	LongConfigListener(DualSourceLocator dualSourceLocator) {
		owner = dualSourceLocator;
	}
	
	/**
	 * @see org.cyvadex.ios.common.conf.ConfigListener#onValue(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean onChange(String iD, String value) {
		// Text that is not a number throws before anything is stored.
		DualSourceLocator.setWindowA(owner, Long.parseLong(value));
		return true;
	}
}
