/*
 * Configuration listener that parses a changed value as a float and sets it as the threshold of
 * one MinkowskiLocator. A non-numeric value throws NumberFormatException out of onChange.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

class ThresholdConfListener implements ConfigListener{
	final MinkowskiLocator target;

	ThresholdConfListener(MinkowskiLocator locator){
		target = locator;
	}
	
	@Override
	public boolean onChange(String key, String value) {
		MinkowskiLocator.setThreshold(target, Float.parseFloat(value));
		return true;
	}
}
