package org.apache.log4j;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Switches the elapsed seconds in the log lines.
 */
final class ElapsedSecondsListener implements ConfigListener {

	@Override
	public boolean onChange(String key, String value) {
		Logger.setShowElapsedSeconds(Boolean.parseBoolean(value));
		return true;
	}
}
