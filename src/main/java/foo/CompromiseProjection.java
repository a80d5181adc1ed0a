/*
 * Maps longitude and latitude to plane coordinates and back for one spherical projection. forward
 * solves sin(phi/2)+sin(phi) = f, where f is a fixed multiple of sin(phi), by Newton steps and
 * then builds x and y from that auxiliary angle. inverse recovers the auxiliary angle from y with
 * an arcsine and then the latitude with a second arcsine. Both read the shared Projection.strict
 * flag and write into the caller's Point2, which they return.
 */
package foo;

/**
 * Projection whose forward transform solves for an auxiliary angle
 * by Newton iteration.
 *
 */
public class CompromiseProjection extends Projection {

	private static final String label = "".intern();
	
	@Override
	public Point2 forward(double lng, double phi, Point2 xy) {
		int i;
		double k;

		int strict = Projection.strict;
		double f = Math.sin(phi) * 1.7071067811865475;
		for (i = 20; ; ) {
			// Newton step: the numerator is g = sin(phi/2)+sin(phi)-f and the denominator is its
			// derivative 0.5·cos(phi/2)+cos(phi). At phi=0, f is 0, so k is 0 and convergence is
			// immediate.
			k = (Math.sin(phi * 0.5) + Math.sin(phi) - f) / (Math.cos(phi * 0.5) * 0.5 + Math.cos(phi));
			phi -= k;
			// Stops when a step is under 1e-7 or after 20 steps. At phi=0 this gives x =
			// 0.3124597141037825·lng·3 and y = 0.
			if (Math.abs(k) < 1.0e-7 || --i <= 0) {
				xy.xCoord = 0.3124597141037825 * lng * (2.0 * Math.cos(phi) / Math.cos(phi * 0.5) + 1.0);
				xy.yCoord = 1.874758284622695 * Math.sin(phi * 0.5);
				if (strict == 0) break;
			}
		}
		return xy;
	}

	@Override
	public Point2 inverse(double x, double y, Point2 xy) {
		int strict = Projection.strict;
		double t = 0.533402096794177 * y;
		double phi;
		// Values just past ±1, within 1e-6, are clamped to ±1 with phi set to ±PI, which is
		// 2·asin(±1). Anything further out throws.
		if (Math.abs(t) > 1.0) {
			if (Math.abs(t) > 1.000001) {
				throw new ProjectionException("");
			} else if (t < 0.0 && strict == 0) {
				t = -1.0;
				phi = -Math.PI;
			} else if (strict == 0) {
				t = 1.0;
				phi = Math.PI;
			} else {
				t = Math.PI;
				phi = 2.0 * Math.asin(t);
			}
		} else 	{
			phi = 2.0 * Math.asin(t);
		};
		// Undoes forward's x formula using the recovered auxiliary angle, giving the longitude.
		xy.xCoord = 3.2004125807650623 * x / (1.0 + 2.0 * Math.cos(phi) / Math.cos(phi * 0.5));
		
		phi = (t + Math.sin(phi)) * 0.585786437626905; // 0.585786437626905 = 1.0 / (1.0 + Math.sqrt(0.5))
		// Uses the same near-one clamp before the latitude arcsine, snapping to ±pi/2.
		if (Math.abs(phi) > 1.0) {
			if (Math.abs(phi) > 1.000001) {
				throw new ProjectionException("");
			} else {
				t = (phi < 0.0) ? -1.5707963267948966 : 1.5707963267948966;
				if (strict != 0) {
					t = Math.asin(t);
				}
			}
		} else
			t = Math.asin(phi);
		xy.yCoord = t;
		return xy;
	}

	public String toString() {
		return label;
	}

}
