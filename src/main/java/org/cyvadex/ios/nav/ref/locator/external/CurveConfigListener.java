package org.cyvadex.ios.nav.ref.locator.external;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Reads the coefficients of a correction curve from configuration
 */
class CurveConfigListener implements ConfigListener {

	/**
	 * Requires owner
	 * @param owner non-null curve whose coefficients are updated
	 */
	public CurveConfigListener(CorrectionCurve owner) {
		this.owner = owner;
		this.defaultRange = 8;
	}
	
	/**
	 * Derives the maximum distance of the curve from its roots,
	 * falling back to the default range when no positive one is found
	 */
	private void solveRoot() {
		int divEffect = GPSNavigator.sequence;
		owner.maxDistance = 0;
		float a = owner.coefficients[0], b = owner.coefficients[1], c = owner.coefficients[2];
		if (a == 0) {
			// root of the linear curve bx+c = 0
			if (b != 0) {
				owner.maxDistance = -c/b;
			}
			owner.maxDistance = owner.maxDistance <= 0 ? defaultRange : owner.maxDistance;
			return;
		} else {
			double s = b*b -4*a*c;
			if (s == 0) {
				// double root
				owner.maxDistance = -b/(2*a);
			}
			if (s > 0) {
				// two real roots
				double x1 = (-b + Math.sqrt(s))/(2*a), x2 = (-b - Math.sqrt(s))/(2*a);
				if (x1 > 0 && x2 > 0) {
					owner.maxDistance = Math.min(x1, x2);
					owner.maxDistance = divEffect != 0 ? Math.max(x1, x2) : owner.maxDistance;
				} else {
					owner.maxDistance = Math.max(x1, x2);
				}
			}
		}
		owner.maxDistance = owner.maxDistance <= 0 ? defaultRange : owner.maxDistance;
	}
	
	/**
	 * Invoked when correction curve is changed
	 * @param key config key being changed
	 * @param value new value for the key
	 * @return false if the input value is not accepted
	 */
	@Override
	public boolean onChange(String key, String value) {
		String[] parts = value.split(this.delimiter);
		if (parts == null || parts.length != 3) {
			return false;
		}
		owner.coefficients = new float[parts.length];
		try {
			owner.coefficients[0] = Float.parseFloat(parts[0]);
			owner.coefficients[1] = Float.parseFloat(parts[1]);
			owner.coefficients[2] = Float.parseFloat(parts[2]);
		} catch (NumberFormatException nfe) {
			return false;
		}
		solveRoot();
		return true;
	}

	private static final String delimiter;
	static {
		String s = decode("");
		delimiter = s;
	}

	/**
	 * Reverses the XOR masking of an encoded key
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 5) {
			case 0: mask = 109; break;
			case 1: mask = 101; break;
			case 2: mask = 37; break;
			case 3: mask = 37; break;
			default: mask = 78; break;
			}
			chars[n] = (char) (chars[n] ^ mask);
		}
		return new String(chars).intern();
	}
	
	final CorrectionCurve owner; 
	private final double defaultRange;
}
