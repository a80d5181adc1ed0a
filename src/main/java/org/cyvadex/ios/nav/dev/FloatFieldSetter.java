/*
 * Parses a changed configuration value as a float and stores it as the averaging count of a
 * WifiMeasurementFilter.
 */
package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.conf.ConfigListener;

class FloatFieldSetter implements ConfigListener {
	final WifiMeasurementFilter caller;

	FloatFieldSetter(WifiMeasurementFilter caller) {
		this.caller = caller;
	}

	@Override
	public boolean onChange(String prefix, String value) {
		// A malformed value throws NumberFormatException out of onChange and leaves the count
		// unchanged.
		WifiMeasurementFilter.setAveragingCount(caller, Float.parseFloat(value));
		return true;
	}
}
