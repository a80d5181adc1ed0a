/*
 * Reacts to a configuration change by parsing the new value as an int and handing it to
 * LocationEstimator.setLimit for the estimator given at construction. A non-integer value,
 * including null or empty text, is rejected with a warning on the estimator's log and a false
 * result, so the previous limit stays in place.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

class IntThresholdListener implements ConfigListener {
    private static final String message;

    static {
        // XOR-encoded warning message
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 70;
                break;
            case 1:
                key = 74;
                break;
            case 2:
                key = 52;
                break;
            case 3:
                key = 80;
                break;
            default:
                key = 7;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        message = new String(chars).intern();
    }
	
	final LocationEstimator owner;

    IntThresholdListener(LocationEstimator locationEstimator) {
		owner = locationEstimator;
	}
	
	@Override
	public boolean onChange(String key, String newValue) {
		try {
			// For example, "12" sets the limit to 12, while "12.5" or " 12" makes parseInt throw
			// before the setter is reached.
			LocationEstimator.setLimit(owner, Integer.parseInt(newValue));
			return true;
		} catch (NumberFormatException e) {
			LocationEstimator.getLog().warn(message);
		}
		return false;
	}

}
