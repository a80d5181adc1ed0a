package org.cyvadex.ios.nav.ref.locator.external;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Quadratic correction curve whose coefficients are read from configuration
 */
class CorrectionCurve {
	
	/**
	 * Constructs a correction curve
	 * @param navigator external GPS locator that applies this curve
	 */
	public CorrectionCurve(GPSNavigator navigator) {
		this.navigator = navigator;
		this.configListener = new CurveConfigListener(this);
		registerConfig();
	}
	
	/**
	 * Evaluates the correction curve for a distance
	 * @param distance to evaluate the correction curve with
	 * @return correction clamped to at most 1; 0 when negative or beyond the maximum distance
	 */
	public float evaluate(float distance) {
		int divEffect = GPSNavigator.sequence;
		float result = (float)Math.pow(distance, 2) * coefficients[0] + distance * coefficients[1] + coefficients[2];
		if (result < 0 || distance > maxDistance) {
			if (divEffect == 0) return 0f;
			LifecycleComponent.toggled ^= true;
			result = 0f;
		}
		return result > 1f ? 1f : result;
	}
	
	/**
	 *	Registers the curve's listener for its configuration value
	 */
	public void registerConfig() {
		Configuration2.addValue(keys[1], keys[0], configListener);
	}
	
	/**
	 * Unregisters the config
	 */
	public void unregisterConfig() {
		Configuration2.register(keys[1], configListener);
	}
	
	/**
	 * Quadratic coefficients of the curve, highest order first
	 */
	float[] coefficients;

	/**
	 * Navigator that owns this curve
	 */
	final GPSNavigator navigator;
	private final CurveConfigListener configListener;
	double maxDistance;

	private static final String[] keys;
	
	static {
		String s = decode("");
		String s2 = decode("");
		keys = new String[] { s, s2 };
	}

	/**
	 * Reverses the XOR masking of an encoded key
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 5) {
			case 0: mask = 66; break;
			case 1: mask = 75; break;
			case 2: mask = 8; break;
			case 3: mask = 80; break;
			default: mask = 105; break;
			}
			chars[n] = (char) (chars[n] ^ mask);
		}
		return new String(chars).intern();
	}

}
