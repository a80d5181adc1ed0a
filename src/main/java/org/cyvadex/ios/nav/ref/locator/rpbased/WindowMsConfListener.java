/*
 * Configuration listener that parses a changed value as a long and sets it directly as the window
 * of one RpTrackingLocator. Non-numeric input throws NumberFormatException.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

class WindowMsConfListener implements ConfigListener{
	final RpTrackingLocator target;
	
	public WindowMsConfListener(RpTrackingLocator tracker){
		target = tracker;
	}
	
	@Override
	public boolean onChange(String key, String value) {
		RpTrackingLocator.setWindowMs(target, Long.parseLong(value));
		return true;
	}
}
