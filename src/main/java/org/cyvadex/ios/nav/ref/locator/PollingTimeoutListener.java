/*
 * Config listener that ignores the key, parses the changed value as a long and stores it as
 * timeoutA of its DualSourceLocator; non-numeric text throws.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

class PollingTimeoutListener implements ConfigListener {
	
	final DualSourceLocator owner;
	PollingTimeoutListener(DualSourceLocator l) {
		this.owner = l;
	}
	
	@Override
	public boolean onChange(String key,String value) {
		DualSourceLocator.setTimeoutA(owner, Long.parseLong(value));
		return true;	
	}

}
