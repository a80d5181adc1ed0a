/*
 * Converts latitude to an auxiliary angle with asin(c·sin(phi)), then scales longitude by
 * 2cos(2phi/3)-1 and takes y from sin(phi/3). inverse reverses these steps in opposite order. Each
 * arcsine argument up to 1.0000001 in magnitude is clamped, and larger ones throw. Results go into
 * the caller's Point2, whose yCoord also serves as scratch between steps.
 */
package foo;

/**
 * Pseudocylindrical - equal area.
 */
public class EqualAreaPseudocylindrical extends Projection {

	private static final String label = "".intern();

	@Override
	public Point2 forward(double lng, double phi, Point2 xy) {
		phi = Math.asin(0.9525793444156804 * Math.sin(phi));
		xy.xCoord = 0.9258200997725514 * lng * (2.0 * Math.cos(0.6666666666666666 * phi) - 1.0);
		xy.yCoord = 3.401680257083045 * Math.sin(0.3333333333333333 * phi);
		return xy;
	}

	@Override
	public Point2 inverse(double x, double y, Point2 lp) {
		int i;
		
		int strict = Projection.strict;
		// Dividing by forward's y factor yields sin(aux/3).
		lp.yCoord = y / 3.401680257083045;
		i = Math.abs(lp.yCoord) >= 1.0 ? 1 : 0;
		if (i != 0) {
			if (Math.abs(lp.yCoord) > 1.0000001) {
				throw new ProjectionException("");
			} else {
				// Clamp to the pole
				lp.yCoord = (lp.yCoord < 0.0) ? -1.5707963267948966 : 1.5707963267948966;
				if (strict != 0) {
					lp.yCoord = Math.asin(lp.yCoord);
				}
			}
		} else
			lp.yCoord = Math.asin(lp.yCoord);
		// Tripling recovers the auxiliary angle itself.
		lp.yCoord *= 3.0;
		// Divides by the same factor forward multiplied lng by, evaluated at that angle. For y=0
		// this gives x/0.9258200997725514.
		lp.xCoord = x / (0.9258200997725514 * (2.0 * Math.cos(0.6666666666666666 * lp.yCoord) - 1.0));
		lp.yCoord = Math.sin(lp.yCoord);
		// Divides in place before the range test, which inverts forward's asin(c·sin(phi)).
		i = Math.abs(lp.yCoord /= 0.9525793444156804) >= 1.0 ? 1 : 0;
		if (i != 0) {
			if (Math.abs(lp.yCoord) > 1.0000001) {
				throw new ProjectionException("");
			} else {
				lp.yCoord = (lp.yCoord < 0.0) ? -1.5707963267948966 : 1.5707963267948966;
				if (strict != 0) {
					lp.yCoord = Math.asin(lp.yCoord);
				}
			}
		} else
			lp.yCoord = Math.asin(lp.yCoord);
		return lp;
	}

	public String toString() {
		return label;
	}
}
