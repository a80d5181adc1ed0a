package org.apache.log4j;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Switches the memory figures in the log lines.
 */
final class MemoryListener implements ConfigListener {

	@Override
	public boolean onChange(String key, String value) {
		Logger.setShowMemory(Boolean.parseBoolean(value));
		return true;
	}
}
