/*
 * Parses a changed missing penalty as a float, stores it on the owning NearestNeighborLocator, and
 * then derives the count-left flag from the stored value. Both setters run only after a successful
 * parse, so the penalty and the flag change together.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Listens for changes of the missing penalty and sets the count-left flag
 * accordingly.
 * 
 */
class MissingPenaltyListener implements ConfigListener {

	private static final String message;

	static {
		// XOR-encoded warning message
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 48;
				break;
			case 1:
				key = 55;
				break;
			case 2:
				key = 85;
				break;
			case 3:
				key = 68;
				break;
			default:
				key = 45;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		message = new String(chars).intern();
	}

	final NearestNeighborLocator owner;

	MissingPenaltyListener(NearestNeighborLocator nearestNeighborLocator) {
		owner = nearestNeighborLocator;
	}

	@Override
	public boolean onChange(String key, String value) {
		try {
			NearestNeighborLocator.setMissingPenalty(owner, Float.parseFloat(value));
			// The flag is read back through the getter after the store. A penalty of exactly 0, or
			// -0.0, turns the flag off, because -0.0f != 0.0f is false. Any other value, including
			// NaN, turns it on.
			NearestNeighborLocator.setCountLeft(owner, NearestNeighborLocator.getMissingPenalty(owner) != 0.0f);
			return true;
		} catch (NumberFormatException ex) {
			// On a parse failure neither the penalty nor the flag changes.
			NearestNeighborLocator.getLogger().warn(message);
			return false;
		}
	}

}
