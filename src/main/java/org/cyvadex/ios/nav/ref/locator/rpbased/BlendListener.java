/*
 * Reacts to a configuration change by parsing the new value as a float and passing it to
 * LocationEstimator.setBlend for the owning estimator. Text that does not parse leaves the
 * estimator unchanged, logs a warning on the estimator's shared log, and reports failure to the
 * caller.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

class BlendListener implements ConfigListener {

	private static final String message;

	static {
		// XOR-encoded warning message
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 109;
				break;
			case 1:
				key = 4;
				break;
			case 2:
				key = 82;
				break;
			case 3:
				key = 121;
				break;
			default:
				key = 49;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		message = new String(chars).intern();
	}

	final LocationEstimator owner;

	BlendListener(LocationEstimator locationEstimator) {
		owner = locationEstimator;
	}

	@Override
	public boolean onChange(String key, String newValue) {
		try {
			// The method returns true only after setBlend has run; the catch path falls through to
			// the final return false.
			LocationEstimator.setBlend(owner, Float.parseFloat(newValue));
			return true;
		} catch (NumberFormatException ex) {
			LocationEstimator.getLog().warn(message);
		}
		return false;
	}

}
