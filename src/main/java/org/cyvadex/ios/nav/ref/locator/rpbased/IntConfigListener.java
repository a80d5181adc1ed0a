/*
 * Configuration listener that parses a changed value as a decimal int and passes it to
 * ReferenceLocator.setMinRssi for its owner, returning true. A non-integer value such as "12.5",
 * or an empty value, is logged as a warning and returns false without touching the owner.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

class IntConfigListener implements ConfigListener {
	private static final String WARN_MESSAGE;
	final ReferenceLocator owner;

	static {
		// The message is stored XOR-obfuscated
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int position = i % 5;
			int key = 1;
			if (position != 0) {
				key = position != 1 ? position != 2 ? position != 3 ? 72 : 46 : 99 : 127;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		WARN_MESSAGE = new String(chars).intern();
	}

	IntConfigListener(ReferenceLocator owner) {
		this.owner = owner;
	}

	@Override
	public boolean onChange(
			String key,
			String newValue) {
		try {
			ReferenceLocator.setMinRssi(
					owner,
					Integer.parseInt(
							newValue
					)
			);

			return true;
		} catch (NumberFormatException ignored) {
			ReferenceLocator.getLogger().warn(WARN_MESSAGE);
		}

		return false;
	}
}
