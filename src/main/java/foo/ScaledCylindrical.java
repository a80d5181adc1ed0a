/*
 * A projection that scales latitude by baseFactor and narrows longitude linearly with |latitude|;
 * inverse undoes forward exactly.
 */
package foo;

public class ScaledCylindrical extends Projection
{
	private static final String label;
	static private double baseFactor = 0.9213177319235613;
	static private double baseFactor2 = 0.3183098861837907;

	@Override
	public Point2 forward(double x, double y, Point2 dest)
	{
		// Example: y = 1 gives x * 0.92132 * 0.68169, about 0.62806 * x, with yCoord 0.92132.
		dest.xCoord = x * baseFactor*(1 - Math.abs(y) * baseFactor2);
		dest.yCoord = y *baseFactor;
		return dest;
	}
	
	@Override
	public Point2 inverse(double x, double y, Point2 dest)
	{
		dest.yCoord = y / baseFactor;
		// The divisor reaches zero when |dest.yCoord| * baseFactor2 is 1, which gives an infinite
		// or NaN x.
		dest.xCoord = x / ((1 - Math.abs(dest.yCoord) * baseFactor2) * baseFactor);
		return dest;
	}

	// Decodes the name returned by toString()
	static {
		char[] c;
		c = "".toCharArray();
		for (int i = 0, len = c.length; i < len; i++) {
			char b = c[i];
			switch (i % 5) {
			case 0:
				c[i] = (char)(b ^ 31);
				break;
			case 1:
				c[i] = (char)(b ^ 108);
				break;
			case 2:
				c[i] = (char)(b ^ 101);
				break;
			case 3:
				c[i] = (char)(b ^ 29);
				break;
			default:
				c[i] = (char)(b ^ 84);
				break;
			}
		}
		label = new String(c).intern();
	}
	
	@Override
	public String toString() {
		return label;
	}

}
