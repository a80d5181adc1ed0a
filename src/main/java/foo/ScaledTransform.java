/*
 * A projection whose x is longitude times a factor that falls as |latitude| grows, shaped by
 * baseScale and slope, which subclasses may change. inverse solves y first, then reuses it to
 * rebuild the x factor.
 */
package foo;

public class ScaledTransform extends Projection
{
	private static final String label;
	protected double baseScale = 2;
	protected double slope = 1;
	final static private double scale = 1.01346;
	final static private double sqp = 1.2158542;
	
	@Override
	public Point2 forward(double longitude, double latitude, Point2 dest)
	{
		// Example with the defaults: latitude 0 gives a factor of 2 - 1 = 1, so x = 1.01346 *
		// longitude; latitude 1 gives 2 - 1.48857 = 0.51143, so x is about 0.51831 * longitude.
		dest.xCoord = scale*longitude*(baseScale - slope * Math.sqrt(sqp * latitude * latitude +1));
		dest.yCoord = scale* latitude;
		return dest;
	}
	
	@Override
	public Point2 inverse(double x, double y, Point2 dest)
	{
		dest.yCoord = y / scale;
		dest.xCoord = x / (scale*(baseScale - slope * Math.sqrt(sqp * dest.yCoord * dest.yCoord +1)));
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
				c[i] = (char)(b ^ 74);
				break;
			case 1:
				c[i] = (char)(b ^ 22);
				break;
			case 2:
				c[i] = (char)(b ^ 105);
				break;
			case 3:
				c[i] = (char)(b ^ 21);
				break;
			default:
				c[i] = (char)(b ^ 70);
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
