/*
 * Stores a changed configuration value, parsed as a long, as a WifiInsNavigator's interval in
 * milliseconds.
 */
package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.conf.ConfigListener;

public class LongSettingHandler implements ConfigListener {
	public LongSettingHandler(WifiInsNavigator caller) {
		this.caller = caller;
	}

	@Override
	public final boolean onChange(String key, String value) {
		// A non-numeric value throws NumberFormatException to the caller.
		WifiInsNavigator.setIntervalMs(caller, Long.parseLong(value));
		return true;
	}

	final WifiInsNavigator caller;
}
