/*
 * Parses each changed configuration value as a float and stores it as the owning filter's
 * threshold, the particle distance beyond which weights are zero.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

class FloatConfigListener2
		implements ConfigListener {
	
	final WeightedPositionFilter owner;
	
	FloatConfigListener2(WeightedPositionFilter weightedPositionFilter) {
		owner = weightedPositionFilter;
	}
	
	/**
	 * @see org.cyvadex.ios.common.conf.ConfigListener#onValue(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean onChange(String iD, String value) {
		// Text that is not a float throws NumberFormatException before the threshold changes.
		WeightedPositionFilter.setThreshold(owner, Float.parseFloat(value));
		return true;
	}
}
