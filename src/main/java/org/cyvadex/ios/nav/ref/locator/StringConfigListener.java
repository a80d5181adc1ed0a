package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

class StringConfigListener
		implements ConfigListener {
	

	final ReferenceLocator2 owner;
	
	StringConfigListener(ReferenceLocator2 reference) {
		owner = reference;
	}
	
	/**
	 * Store the site name and clear the tracker.
	 * @see org.cyvadex.ios.common.conf.ConfigListener#onValue(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean onChange(String iD, String value) {
		ReferenceLocator2.setSiteName(owner, value);
		ReferenceLocator2.setTracker(owner,
				null);
		return true;
	}

}
