package org.cyvadex.ios.nav.ref.locator;

/**
 * Encapsulates a position in Cartesian coordinate space along with the time it
 * was taken.
 */
public final class PositionVector extends TimedItem {

	/** format pattern for the string rendering of this object */
	private static final String formatPattern = decode("");
	
	/** X coordinate */
	private final double x;
	
	/** Y coordinate */
	private final double y;

	/** Z coordinate */
	private final double z;

	/** xor-decodes a string constant */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int pos = i % 5;
			chars[i] = (char) (chars[i] ^ (pos == 0 ? 65 : pos == 1 ? 125 : pos == 2 ? 33 : pos == 3 ? 19 : 67));
		}
		return new String(chars).intern();
	}

	/**
	 * Creates an object that encapsulates a coordinate in the Cartesian grid
	 * along with the time it was valid.
	 * 
	 * @param x X-coordinate
	 * @param y Y-coordinate
	 * @param z Z-coordinate
	 * @param time time this position was obtained
	 */
	public PositionVector(double x, double y, double z, long time) {
	    super(time);
	    this.x = x;
	    this.y = y;
	    this.z = z;
	}
	
	/** @return magnitude of the vector from origin to point */
	public double magnitude() {
		return Math.sqrt(x*x + y*y + z*z);
	}
	
	@Override
	public String toString() {
	    return String.format((java.util.Locale) null, formatPattern, x, y, z, super.getStartTime());
	}
}
