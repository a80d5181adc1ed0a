/*
 * Parses a changed configuration value as an int and stores it through
 * LocationEstimator.setMinCount on the estimator passed at construction. A parse failure logs a
 * warning via the estimator's log, returns false and never reaches the setter. No range check is
 * made here, so zero or negative counts are passed on as they are.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

class MinCountListener implements ConfigListener {

	private static final String message;

	static {
		// XOR-encoded warning message
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 126;
				break;
			case 1:
				key = 76;
				break;
			case 2:
				key = 57;
				break;
			case 3:
				key = 41;
				break;
			default:
				key = 11;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		message = new String(chars).intern();
	}

	final LocationEstimator owner;

	MinCountListener(LocationEstimator locationEstimator) {
		owner = locationEstimator;		
	}

	@Override
	public boolean onChange(String key, String value) {
		try {
			LocationEstimator.setMinCount(owner, Integer.parseInt(value));
			return true;
		} catch (NumberFormatException e) {
			LocationEstimator.getLog().warn(message);
		}
		return false;
	}

}
