/*
 * Projects longitude and latitude with transverse Mercator formulas, using a closed form on a
 * sphere and a series expansion on an ellipsoid. initialize caches the meridian arc at the origin,
 * the series coefficients and the second eccentricity that forward and inverse read, so it has to
 * run after the ellipsoid or origin changes; the constructor and setZone both call it. On a
 * sphere, Projection.mode decides whether the ellipsoidal series also runs and overwrites the
 * spherical result.
 */
package foo;

public class TransverseMercator extends Projection {
	private static final String label;
	/** Meridional distance at the standard latitude (origin latitude) */
	private double meridianArcAtOrigin;
	/** Coefficients for the meridional distance */
	private double[] coefficients;
	/** Second eccentricity squared (the scale factor on a sphere) */
	private double secondEccentricitySquared;
	
	public TransverseMercator()
	{
		this.ellipsoid = Ellipsoid.WGS84;
		projectionLatitude = Math.toRadians(0);
		projectionLongitude = Math.toRadians(0);
		minLatitude = Math.toRadians(-90);
		maxLatitude = Math.toRadians(90);
		initialize();
	}
  
	/**
	 * Sets up the projection for a UTM zone.
	 *
	 * @param zoneNumber
	 *            UTM zone number
	 */
	public void setZone(int zoneNumber)
	{
		// Central meridian of the zone
		projectionLongitude = (zoneNumber - 1 + 0.5) * Math.PI / 30.0 - Math.PI;
		// By the meridian formula above, zone 31 gives 30.5 * π/30 - π = π/60, or 3°, and zone 1
		// gives -177°; the origin latitude goes back to the equator.
		projectionLatitude = 0.0;
		scaleFactor = 0.9996;
		falseEasting = 500000;
		initialize();
	}

	@Override
	public Point2 forward(double longitude, double latitude, Point2 dest)
	{
		// Spherical form
		if (this.spherical) {
			// Because meridianArcAtOrigin holds 0.5 k on a sphere, x = 0.5 k ln((1 + b) / (1 -
			// b)); at b = ±1, on the equator 90° from the meridian, the log diverges.
			final double b = Math.cos(latitude) * Math.sin(longitude);
			dest.xCoord = meridianArcAtOrigin * Math.log((1.0 + b) / (1.0 - b));
			double h = Math.cos(latitude) * Math.cos(longitude);
			h = ProjectionMath.acosSafe(h / Math.sqrt(1.0 - b * b));
			if (latitude < 0) {
			    h = -h;
			}
			// Here secondEccentricitySquared holds the scale factor, so y is k times the angle
			// along the rotated meridian minus the origin latitude.
			dest.yCoord = secondEccentricitySquared * (h - projectionLatitude);

			// With mode nonzero, the ellipsoidal series below also runs and replaces this result.
			if (Projection.mode == 0) {
			    return dest;
			}
		}
		
		// Ellipsoidal series expansion
		double N, T, C, M;
		final double sinphi = Math.sin(latitude);
		final double cosphi = Math.cos(latitude);
		// Where cos φ is under 1e-10, near the poles, tan φ is taken as 0 to avoid dividing by
		// zero.
		final double t = Math.abs(cosphi) > 1e-10 ? sinphi / cosphi : 0;
		final double l = longitude * cosphi;
		final double l2 = l * l;
		N = l / Math.sqrt(1.0 - this.eccentricitySquared * sinphi * sinphi);
		T = t * t;
		C = this.secondEccentricitySquared * cosphi * cosphi;
		M = ProjectionMath.meridionalDistance(latitude, sinphi, cosphi, coefficients);

		dest.xCoord = scaleFactor * N * (0.16666666666666666 * l2 * (1.0 - T + C + 0.05 * l2
				* ((T - 18.0) * T + 5.0 + (14.0 - T * 58.0) * C + 0.023809523809523808 * l2
				* (((179.0 - T) * T - 479.0) * T + 61.0))) + 1.0);
		// Example: on the equator with origin latitude 0, sinφ is 0 and M equals
		// meridianArcAtOrigin, so y = 0 and x is k times N times the series.
		dest.yCoord = scaleFactor * (M - this.meridianArcAtOrigin + sinphi * N * longitude * 0.5
				* (0.08333333333333333 * l2 * (5.0 - T + (4.0 * C + 9.0) * C + 0.03333333333333333 * l2
				* ((T - 58.0) * T + 61.0 + C * (270.0 - 330.0 * T) + l2 * 0.017857142857142856
				* (T * ((543.0 - T) * T - 3111.0) + 1385.0))) + 1.0));
		return dest;
	}

	@Override
	public Point2 inverse(double x, double y, Point2 dest)
	{
	    int mode = Projection.mode;
		// Spherical form
		if (this.spherical)
		{
			// a is sinh(x / k) and b is the cosine of the rotated latitude; latitude comes from
			// sin²φ = (1 - b²) / (1 + a²) and longitude from atan2(a, b).
			final double e0 = Math.exp(x / this.scaleFactor);
			final double a = 0.5 * (e0 - 1.0 / e0);
			final double b = Math.cos(this.projectionLatitude + y / this.scaleFactor);
			dest.yCoord = Math.sqrt((1.0 - b * b) / (a*a + 1.0));
			dest.yCoord = ProjectionMath.asinSafe(dest.yCoord);
			if (y < 0) {
				dest.yCoord = -dest.yCoord;
			}
			dest.xCoord = Math.atan2(a, b);
			if (mode == 0) {
			    return dest;
			}
		}
		
		double N;
		double T;
		double M;
		double C;
		double K;
		double sinphi, cosphi, t;
		double J;
		double v;

		// First get latitude by inverting the meridian
		M = (this.meridianArcAtOrigin + y / this.scaleFactor);
		// This gives the footpoint latitude, whose meridional distance equals M; the series below
		// corrects it using x.
		dest.yCoord = ProjectionMath.inverseMeridional(M, this.eccentricitySquared, this.coefficients);

		// Clamp at the poles
		if (Math.abs(y) >= (Math.PI / 2)) {
			// When |y| is at least π/2, the result is set to the pole matching the sign of y, with
			// longitude 0.
			dest.yCoord = (y < 0) ? -Math.PI / 2 : Math.PI / 2;
			dest.xCoord = 0.0;

			if (mode == 0) {
			    return dest;
			}
		}

		sinphi = Math.sin(dest.yCoord);
		cosphi = Math.cos(dest.yCoord);
		t = Math.abs(cosphi) > 1e-10 ? (sinphi / cosphi) : 0.0;

		C = this.secondEccentricitySquared * cosphi * cosphi;
		J = this.eccentricitySquared * sinphi * sinphi;
		v = 1.0 - J;
		// N is x / (k ν), where ν = 1 / sqrt(1 - e² sin²φ) at the footpoint; K = N² drives both
		// correction series.
		N = Math.sqrt(v) * x / this.scaleFactor;
		T = t * t;
		K = N * N;
		
		dest.yCoord -= v * t * K / (1.0 - this.eccentricitySquared) * 0.5 * (1.0 - 0.08333333333333333 * K
				* ((3.0 - 9.0 * C) * T + 5.0 + (1.0 - 4.0 * C) * C - 0.03333333333333333 * K
				* ((90.0 - 252.0 * C + 45.0 * T) * T + 61.0 + 46.0 * C - 0.017857142857142856 * K
				* (((1574.0 * T + 4095.0) * T + 3633.0) * T + 1385.0))));
		dest.xCoord = N * (1.0 - 0.16666666666666666 * K * (2.0 * T + 1.0 + C - 0.05 * K
				* ((24.0 * T + 28.0 + 8.0 * C) * T + 5.0 + C * 6.0 - K * 0.023809523809523808
				* (T * ((720.0 * T + 1320.0) * T + 662.0) + 61.0))))
				/ cosphi;
		return dest;
	}

	@Override
	public void initialize()
	{
		super.initialize();

		// Meridional distances for projection
		if (this.spherical) {
			// On a sphere, secondEccentricitySquared holds k and meridianArcAtOrigin holds 0.5 k,
			// the factors the spherical formulas read.
			this.secondEccentricitySquared = scaleFactor;
			this.meridianArcAtOrigin = 0.5 * scaleFactor;
		    if (Projection.mode == 0) {
		        return;
		    }
	    }
		this.coefficients = ProjectionMath.seriesCoefficients(this.eccentricitySquared);
		this.meridianArcAtOrigin = ProjectionMath.meridionalDistance(this.projectionLatitude,
				Math.sin(this.projectionLatitude), Math.cos(this.projectionLatitude), this.coefficients);
		// Example: the WGS84 e² of about 0.00669438 gives e'² = 0.00669438 / 0.99330562, which is
		// about 0.0067395.
		this.secondEccentricitySquared = this.eccentricitySquared / (1.0 - this.eccentricitySquared);
	}

	@Override
	public Object clone()
	{
		TransverseMercator clone = (TransverseMercator) super.clone();
		// The coefficients array is copied so the clone and this projection do not share it.
		if (this.coefficients != null)
			clone.coefficients = this.coefficients.clone();
		return clone;
	}

	// Decodes the name returned by toString()
	static {
		char[] c;
		c = "".toCharArray();
		for (int i = 0, len = c.length; i < len; i++) {
			char b = c[i];
			switch (i % 5) {
			case 0:
				c[i] = (char)(b ^ 8);
				break;
			case 1:
				c[i] = (char)(b ^ 13);
				break;
			case 2:
				c[i] = (char)(b ^ 91);
				break;
			case 3:
				c[i] = (char)(b ^ 57);
				break;
			default:
				c[i] = (char)(b ^ 108);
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
