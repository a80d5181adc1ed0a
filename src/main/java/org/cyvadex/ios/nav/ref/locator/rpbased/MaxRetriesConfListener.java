/*
 * Configuration listener that parses a changed value as an int and sets it as the retry limit of
 * one RpTrackingLocator.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

class MaxRetriesConfListener implements ConfigListener{
	final RpTrackingLocator target;
	
	public MaxRetriesConfListener(RpTrackingLocator tracker){
		target = tracker;
	}
	
	@Override
	public boolean onChange(String key, String value) {
		// A non-numeric value throws NumberFormatException out of onChange. Any value that parses
		// returns true.
		RpTrackingLocator.setMaxRetries(target, Integer.parseInt(value));
		return true;
	}
}
