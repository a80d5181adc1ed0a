/*
 * Forwards a changed minimum match count to NearestNeighborLocator.setMinMatches after parsing it
 * as an int. The return value tells the configuration source whether the change was accepted: true
 * once the setter has run, or false after logging a warning when the text is not an integer. No
 * bounds are enforced here, so any int, including negatives, reaches the locator.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Listens for changes of the minimum match count.
 */
class MinMatchesListener implements ConfigListener {

	private static final String message;

	static {
		// XOR-encoded warning message
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 40;
				break;
			case 1:
				key = 71;
				break;
			case 2:
				key = 89;
				break;
			case 3:
				key = 79;
				break;
			default:
				key = 66;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		message = new String(chars).intern();
	}

	final NearestNeighborLocator owner;

	MinMatchesListener(NearestNeighborLocator nearestNeighborLocator) {
		owner = nearestNeighborLocator;
	}

	@Override
	public boolean onChange(String key, String value) {
		try {
			NearestNeighborLocator.setMinMatches(owner, Integer.parseInt(value));
			return true;
		} catch (NumberFormatException e) {
			NearestNeighborLocator.getLogger().warn(message);
		}
		return false;
	}

}
