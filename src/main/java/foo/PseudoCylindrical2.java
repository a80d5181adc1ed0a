/*
 * A projection that overrides only forward: it keeps latitude as y and shrinks longitude by a
 * cosine factor. toString gives a fixed label.
 */
package foo;

public class PseudoCylindrical2 extends Projection
{
	private static final String label;

	@Override
	public Point2 forward(double longitude, double latitude, Point2 dest)
	{
		dest.yCoord = latitude;
		dest.xCoord = longitude;
		// Scale x by the cosine of a polynomial in |longitude| and latitude
		double x = Math.abs(longitude);
		// Example: longitude 1 and latitude 1 give 0.868333 * 0.93 = 0.80755, whose cosine is
		// 0.6913, so x = 0.6913; at latitude 0 the cosine is 1 and x equals longitude.
		dest.xCoord *= Math.cos((x * (x * x * 0.0016666666666666666 + -0.08333333333333333) + 0.95)
				* (latitude * (0.03 * latitude * latitude * latitude * latitude + 0.9)));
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
				c[i] = (char)(b ^ 41);
				break;
			case 1:
				c[i] = (char)(b ^ 7);
				break;
			case 2:
				c[i] = (char)(b ^ 110);
				break;
			case 3:
				c[i] = (char)(b ^ 7);
				break;
			default:
				c[i] = (char)(b ^ 24);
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
