package org.apache.log4j;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Switches logging on and off.
 */
final class EnabledListener implements ConfigListener {

	@Override
	public boolean onChange(String key, String value) {
		Logger.setEnabled(Boolean.parseBoolean(value));
		return true;
	}
}
