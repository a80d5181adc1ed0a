/*
 * initialize fixes phi1 at the pole. For an ellipsoid it also precomputes series coefficients and
 * two base values, and for a sphere it sets the cotangent. forward and inverse read those fields,
 * so initialize must run first. When Projection.strict is 0, the spherical branch returns its own
 * result. Otherwise control falls through to the ellipsoidal code.
 */
package foo;

/**
 * Projection with a spherical and an ellipsoidal form, using a standard
 * parallel fixed at the pole.
 */
public class PolyconicProjection2 extends Projection {

	private double phi1;
	private double cotangent;
	/**
	 * Starts as sin(phi1), then is replaced by cos(phi1)/(sqrt(1-e²·sin²phi1)·sin(phi1)).
	 */
	private double sinBase;
	/**
	 * Holds the meridional distance at phi1, not a cosine.
	 */
	private double cosBase;
	private double[] coefficients;

	private static final String[] encodedStrings = { "".intern(),
			"".intern()};

	@Override
	public Point2 forward(double lng, double phi, Point2 xy) {
		int strict = Projection.strict;
		double rho, theta, masd, sp, cp;

		if (spherical) {
			// With cotangent 0 and phi1 = pi/2, rho is the colatitude. For phi=0, rho ≈ 1.5708.
			rho = cotangent + phi1 - phi;
			// A rho near zero means the pole, which maps to the origin.
			if (Math.abs(rho) > 1e-10) {
				theta = Math.cos(phi) * lng / rho;
				xy.xCoord = Math.sin(theta) * rho;
				xy.yCoord = cotangent - rho * Math.cos(theta);
				if (strict == 0)
					return xy;
			}
			xy.yCoord = 0.0;
			xy.xCoord = 0.0;
			if (strict == 0)
				return xy;
		}
		// The base meridional distance plus sinBase, from which the point's own meridional
		// distance is subtracted to get rho.
		masd = sinBase + cosBase;
		sp = Math.sin(phi);
		cp = Math.cos(phi);
		rho = masd - ProjectionMath.meridionalDistance(phi, sp, cp, coefficients);
		theta = cp * lng / (Math.sqrt(1.0 - eccentricitySquared * sp * sp) * rho);
		xy.xCoord = Math.sin(theta) * rho;
		xy.yCoord = sinBase - rho * Math.cos(theta);
		return xy;
	}

	@Override
	public Point2 inverse(double x, double y, Point2 lp) {
		int strict = Projection.strict;
		double r, s;

		if (spherical) {
			// Reflects y about the cotangent and measures radius r from that centre, so latitude
			// is cotangent+phi1-r.
			r = ProjectionMath.hypot(x, y = cotangent - y);
			lp.yCoord = cotangent + phi1 - r;
			if (Math.abs(lp.yCoord) > 1.5707963267948966)
				throw new ProjectionException("");
			// At the pole, longitude is set to 0 instead of dividing by cos(lat).
			if (Math.abs(Math.abs(lp.yCoord) - 1.5707963267948966) <= 1e-10) {
				lp.xCoord = 0.0;
				if (strict == 0)
					return lp;
			}
			lp.xCoord = r * Math.atan2(x, y) / Math.cos(lp.yCoord);
			if (strict == 0)
				return lp;
		}
		r = ProjectionMath.hypot(x, y = sinBase - y);
		// Recovers latitude from the meridional distance the forward code subtracted.
		lp.yCoord = ProjectionMath.inverseMeridional(sinBase + cosBase - r, eccentricitySquared, coefficients);
		s = Math.abs(lp.yCoord);
		if (s < 1.5707963267948966) {
			s = Math.sin(lp.yCoord);
			lp.xCoord = r * Math.atan2(x, y) * Math.sqrt(1.0 - eccentricitySquared * s * s) / Math.cos(lp.yCoord);
			if (strict == 0)
				return lp;
		}
		// Only a latitude within 1e-10 of the pole is accepted here, and longitude becomes 0.
		// Larger values throw.
		if (Math.abs(s - 1.5707963267948966) <= 1e-10) {
			lp.xCoord = 0.0;
			if (strict == 0)
				return lp;
		}
		throw new ProjectionException("");
	}

	@Override
	public void initialize() {
		int strict = Projection.strict;
		super.initialize();
		phi1 = 1.5707963267948966;
		if (Math.abs(1.5707963267948966) < 1e-10)
			throw new ProjectionException(encodedStrings[0]);
		if (!spherical) {
			coefficients = ProjectionMath.seriesCoefficients(eccentricitySquared);
			double cp;
			sinBase = Math.sin(phi1);
			cp = Math.cos(phi1);
			cosBase = ProjectionMath.meridionalDistance(phi1, sinBase, cp, coefficients);
			sinBase = cp / (Math.sqrt(1.0 - eccentricitySquared * sinBase * sinBase) * sinBase);
			if (strict == 0)
				return;
		}
		// At the pole the cotangent is set to 0.
		if ((Math.abs(phi1) + 1e-10) >= 1.5707963267948966) {
			cotangent = 0.0;
			if (strict == 0)
				return;
		}
		cotangent = 1. / Math.tan(phi1);
	}

	public String toString() {
		return encodedStrings[1];
	}


}
