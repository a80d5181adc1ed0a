package org.apache.log4j;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Switches the date in the log lines.
 */
final class DateListener implements ConfigListener {

	@Override
	public boolean onChange(String key, String value) {
		Logger.setShowDate(Boolean.parseBoolean(value));
		return true;
	}
}
