/*
 * Parses a configuration value as a float and stores it as the owning NearestNeighborLocator's
 * threshold. On a NumberFormatException it logs warnMessage through the locator's logger and
 * returns false to report the change as rejected; otherwise it returns true.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Threshold config value listener.
 * 
 */
class FloatOptionListener implements ConfigListener {

	private static final String warnMessage;final NearestNeighborLocator owner;

	/**
	 * Constructor.
	 *
	 * @param locator target locator.
	 */
	FloatOptionListener(NearestNeighborLocator locator) {
		owner = locator;
	}
	/* (non-Javadoc)
	 * @see ConfigListener#onChange(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean onChange(String key, String value) {

		try {
			// Float.parseFloat also accepts text such as "NaN" or "Infinity", and those values
			// reach the threshold unchanged.
			NearestNeighborLocator.setThreshold(owner, Float.parseFloat(value));
		} catch(NumberFormatException e) {
			NearestNeighborLocator.getLogger().warn(warnMessage);
			return false;
		}
		return true;
	}
	static {
		char[] chars = "".toCharArray();
		int[] keys = {50, 62, 120, 54, 124};

		for (int i = 0, n = chars.length; i < n; i++) {
			chars[i] = (char)(chars[i] ^ keys[i % 5]);
		}
		warnMessage = (new String(chars)).intern();
	}

}
