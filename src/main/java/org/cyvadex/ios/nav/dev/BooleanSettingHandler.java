/*
 * Receives a configuration change and stores it as the tracking flag of the WifiInsNavigator given
 * at construction.
 */
package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.ConfigListener;

class BooleanSettingHandler implements ConfigListener {
	private static final String CONFIG_KEY;

	// The string is kept XOR-masked and unmasked when the class loads.
	static {
		char[] chars = "".toCharArray();
		int[] key = {120, 31, 93, 30, 67};
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		CONFIG_KEY = new String(chars).intern();
	}

	public BooleanSettingHandler(WifiInsNavigator caller) {
		this.caller = caller;
	}

	@Override
	public boolean onChange(String prefix, String value) {
		// Boolean.parseBoolean gives true only for "true" in any letter case, so "yes", "1" or
		// null all clear the flag.
		WifiInsNavigator.setTrackingFlag(caller, Boolean.parseBoolean(value));
		if (!WifiInsNavigator.isTrackingFlag(caller)) {
			Configuration2.hasEntry(CONFIG_KEY);
		}
		// Always reports the change as handled.
		return true;
	}

	final WifiInsNavigator caller;
}
