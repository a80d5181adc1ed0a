/*
 * Config listener that parses the changed value as an int and stores it as the refresh interval of
 * its ReferenceLocator4; the key is not checked.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

class RefreshIntervalListener implements ConfigListener {
	
	final ReferenceLocator4 r;
	RefreshIntervalListener(ReferenceLocator4 r1) {
		r = r1;
	}
	
	@Override
	public boolean onChange(String key,String value) {
		ReferenceLocator4.setIntervalMs(r, Integer.parseInt(value));
		return true;	
	}

}
