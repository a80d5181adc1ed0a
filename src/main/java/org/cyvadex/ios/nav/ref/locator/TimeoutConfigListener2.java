/*
 * Parses each changed configuration value as a long and hands it to the owning reference locator
 * through its static setPeriod accessor.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

class TimeoutConfigListener2
		implements ConfigListener {
	
	final ReferenceLocator2 owner;
	
	TimeoutConfigListener2(ReferenceLocator2 reference) {
		owner = reference;
	}
	
	/**
	 * @see org.cyvadex.ios.common.conf.ConfigListener#onValue(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean onChange(String iD, String value) {
		// Text that is not a number throws NumberFormatException first.
		ReferenceLocator2.setPeriod(owner, Long.parseLong(value));
		return true;
	}
}
