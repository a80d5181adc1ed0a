/*
 * Parses a changed configuration value into a WifiInsNavigator's scale. When the value is not a
 * number, it falls back to a default parsed from a stored string and logs a warning.
 */
package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.conf.ConfigListener;

class FloatSettingHandler implements ConfigListener {
	private static final String[] STRINGS;

	// Strings are kept XOR-masked and unmasked when the class loads.
	static {
		String[] strings = {"", ""};
		int[] key = {24, 39, 60, 75, 123};
		for (int i = 0; i < strings.length; i++) {
			char[] chars = strings[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
				chars[j] = (char) (chars[j] ^ key[j % 5]);
			strings[i] = new String(chars).intern();
		}
		STRINGS = strings;
	}

	final WifiInsNavigator caller;

	FloatSettingHandler(WifiInsNavigator caller) {
		this.caller = caller;
	}

	@Override
	public boolean onChange(String prefix, String value) {
		try {
			WifiInsNavigator.setScale(caller, Float.parseFloat(value));
		}
		catch (NumberFormatException ex) {
			WifiInsNavigator.setScale(caller, Float.parseFloat(STRINGS[1]));
			WifiInsNavigator.getLog().warn(STRINGS[0]);
		}
		// Returns false on both the parsed path and the fallback path.
		return false;
	}
}
