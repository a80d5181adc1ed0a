/*
 * Stores a changed value as a WifiMeasurementFilter's timeout in milliseconds. When the filter is
 * enabled, the timeout is scaled by a configured factor per thousand.
 */
package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.ConfigListener;

class TimeoutSettingHandler implements ConfigListener {
	private static final String[] STRINGS;

	// Strings are kept XOR-masked and unmasked when the class loads.
	static {
		String[] strings = {"", ""};
		int[] key = {60, 74, 54, 9, 100};
		for (int i = 0; i < strings.length; i++) {
			char[] chars = strings[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
				chars[j] = (char) (chars[j] ^ key[j % 5]);
			strings[i] = new String(chars).intern();
		}
		STRINGS = strings;
	}

	final WifiMeasurementFilter caller;

	TimeoutSettingHandler(WifiMeasurementFilter caller) {
		this.caller = caller;
	}

	@Override
	public boolean onChange(String prefix, String value) {
		WifiMeasurementFilter.setTimeoutMillis(caller, Long.parseLong(value));
		if (WifiMeasurementFilter.isEnabled(caller)) {
			// Multiplies before dividing, so a value of 1500 and a factor of 250 give 1500 * 250 /
			// 1000 = 375. The long division truncates toward zero.
			WifiMeasurementFilter.setTimeoutMillis(
					caller, WifiMeasurementFilter.getTimeoutMillis(caller)
									* 	Long.parseLong(Configuration2.findValue(
											STRINGS[0],
											STRINGS[1])) / 1000L);
		}
		return true;
	}
}
