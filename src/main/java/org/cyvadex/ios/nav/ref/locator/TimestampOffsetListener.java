/*
 * Config listener that parses the changed value as a long and stores it as the interval of its
 * PositionLocatorThread; only the two-argument constructor is reachable outside the class.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

class TimestampOffsetListener implements ConfigListener {
	
	final PositionLocatorThread owner;
	
	private TimestampOffsetListener(PositionLocatorThread locator) {
		owner = locator;
	}
	
	TimestampOffsetListener(PositionLocatorThread locator, TimestampOffsetListener obj) {
		this(locator);
	}
	
	@Override
	public boolean onChange(String key,String value) {
		PositionLocatorThread.setInterval(owner, Long.parseLong(value));	
		return true;	
	}

}
