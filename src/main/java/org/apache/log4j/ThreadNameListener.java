package org.apache.log4j;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Switches the thread name in the log lines.
 */
final class ThreadNameListener implements ConfigListener {

	@Override
	public boolean onChange(String key, String value) {
		Logger.setShowThreadName(Boolean.parseBoolean(value));
		return true;
	}
}
