package org.cyvadex.ios.nav.dev.wlan;

/**
 * Adjusts signal strength vectors in place.
 */
public final class FloatArrayAdjuster {

	private FloatArrayAdjuster() {
	}

	/**
	 * Adds an offset to every value and raises the values that fall below a lower bound to that bound.
	 * @param values The values, changed in place.
	 * @param offset The offset added to every value.
	 * @param min The lower bound.
	 */
	public static void addAndClampMin(float[] values, float offset, float min) {
		if (values == null) {
			return;
		}
		for (int i = 0; i < values.length; i++) {
			values[i] = Math.max(values[i] + offset, min);
		}
	}
}
