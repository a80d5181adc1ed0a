/*
 * Updates the smoothing coefficient of the owning SmoothedReading from a changed configuration
 * value and keeps its divisor at coefficient + 1. Negative values and NaN fail the check and get a
 * warning from strings[1]. Unparseable text gets a warning from strings[0]. Both cases return
 * false.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Filter change listener.
 */
class SmoothingRateListener implements ConfigListener {

	private static final String[] strings;

	static {
		// XOR-encoded warning messages
		String[] tmp = new String[] { "", "" };
		for (int i = 0; i < tmp.length; i++) {
			char[] chars = tmp[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = 30;
					break;
				case 1:
					key = 104;
					break;
				case 2:
					key = 29;
					break;
				case 3:
					key = 51;
					break;
				default:
					key = 3;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			tmp[i] = new String(chars).intern();
		}
		strings = tmp;
	}

	final SmoothedReading owner;
	
	SmoothingRateListener(SmoothedReading sr) {
		owner = sr;
	}

	@Override
	public boolean onChange(String key, String newValue) {
		try {
			float val = Float.parseFloat(newValue);
			// Rejecting negatives keeps the divisor at 1 or above, so the division in filter never
			// uses a value below 1.
			if (val >=0) {
				SmoothedReading.setCoefficient(owner, val);
				// The divisor is recomputed from the stored coefficient so the two stay in step;
				// for example, a coefficient of 0.5 gives a divisor of 1.5.
				SmoothedReading.setDivisor(owner, SmoothedReading.getCoefficient(owner)+1);
				if (!LocationEstimator.traceEnabled)
					return true;
			}
			SmoothedReading.getLogger().warn(strings[1]);
		} catch (NumberFormatException ex) {
			SmoothedReading.getLogger().warn(strings[0]);
		}
		return false;
	}

}
