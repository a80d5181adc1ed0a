/*
 * Configuration listener that parses a changed value as a float and hands it to
 * LocationEstimator.setCutoff for its owner, returning true. An unparsable value is logged as a
 * warning and returns false, and the cutoff is left as it was.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

class FloatConfigListener implements ConfigListener {
	private static final String WARN_MESSAGE;
	final LocationEstimator owner;

	static {
		// The message is stored XOR-obfuscated
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int position = i % 5;
			chars[i] = (char) (chars[i] ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 106 : 13 : 44 : 5 : 59));
		}
		WARN_MESSAGE = new String(chars).intern();
	}

	FloatConfigListener(LocationEstimator owner) {
		this.owner = owner;
	}

	@Override
	public boolean onChange(
			String key,
			String newValue) {
		try {
			LocationEstimator.setCutoff(owner, Float.parseFloat(newValue));
			return true;
		} catch (NumberFormatException ignored) {
			LocationEstimator.getLog().warn(WARN_MESSAGE);
		}

		return false;
	}
}
