/*
 * Parses a changed value as a short and stores it as a WifiMeasurementFilter's threshold.
 */
package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.conf.ConfigListener;

class ShortSettingHandler implements ConfigListener {
	final WifiMeasurementFilter caller;

	ShortSettingHandler(WifiMeasurementFilter caller) {
		this.caller = caller;
	}

	@Override
	public boolean onChange(String prefix, String value) {
		// Short.parseShort rejects values outside -32768 to 32767, so "40000" throws
		// NumberFormatException.
		WifiMeasurementFilter.setThreshold(caller, Short.parseShort(value));
		return true;
	}
}
