package org.apache.log4j;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Sets the log level from a level label or a level number.
 */
final class LevelListener implements ConfigListener {

	@Override
	public boolean onChange(String key, String value) {
		int level = Logger.levelOf(value);
		if(level < 0) {
			try {
				level = Integer.parseInt(value.trim());
			} catch(NumberFormatException e) {
				return false;
			}
		}
		Logger.setLevel(level);
		return true;
	}
}
