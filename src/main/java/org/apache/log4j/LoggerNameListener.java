package org.apache.log4j;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Switches the logger name in the log lines.
 */
final class LoggerNameListener implements ConfigListener {

	@Override
	public boolean onChange(String key, String value) {
		Logger.setShowLoggerName(Boolean.parseBoolean(value));
		return true;
	}
}
