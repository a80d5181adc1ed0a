package org.apache.log4j;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Switches the level label in the log lines.
 */
final class LevelLabelListener implements ConfigListener {

	@Override
	public boolean onChange(String key, String value) {
		Logger.setShowLevel(Boolean.parseBoolean(value));
		return true;
	}
}
