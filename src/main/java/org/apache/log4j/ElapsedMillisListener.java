package org.apache.log4j;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Switches the elapsed milliseconds in the log lines.
 */
final class ElapsedMillisListener implements ConfigListener {

	@Override
	public boolean onChange(String key, String value) {
		Logger.setShowElapsedMillis(Boolean.parseBoolean(value));
		return true;
	}
}
