/*
 * Config listener that ignores the key, parses the changed value as a long and stores it as
 * timeoutB of its DualSourceLocator; non-numeric text throws NumberFormatException.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

class PollingDelayListener implements ConfigListener {
	
	final DualSourceLocator owner;
	PollingDelayListener(DualSourceLocator dualSourceLocator) {
		owner = dualSourceLocator;
	}
	
	@Override
	public boolean onChange(String key,String value) {
		DualSourceLocator.setTimeoutB(owner, Long.parseLong(value));
		return true;	
	}

}
