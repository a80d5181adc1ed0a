/*
 * Projects longitude and latitude with a spherical or an ellipsoidal formula, chosen by the
 * inherited spherical flag, and inverts by Newton iteration on latitude. initialize caches the
 * series coefficients and the offset that both directions use, so it must run again after
 * ellipsoid settings change; the constructor calls it once, after limiting latitudes to 0°..80°
 * and longitudes to -60°..60°. When Projection.controlFlag is nonzero, several branches do not
 * return early and fall through to later steps.
 */
package foo;

public class EllipticalProjection extends Projection
{
	public EllipticalProjection()
	{
		super();

		minLatitude = ProjectionMath.degToRad(0);
		maxLatitude = ProjectionMath.degToRad(80);

		minLongitude = ProjectionMath.degToRad(-60);
		maxLongitude = ProjectionMath.degToRad(60);

		initialize();
	}

	@Override
	public Point2 forward(double lambda, double phi, Point2 result)
	{
		int idx = Projection.controlFlag;
		
		if (spherical)
		{
			// On the equator the cotangent below is undefined, so x takes the longitude and y the
			// stored offset.
			if (Math.abs(phi) <= 1e-10)
			{
				result.xCoord = lambda;
				result.yCoord = meridianLength;

				if (idx == 0)
					return result;
			}

			// d is the cotangent of latitude, and the longitude is scaled by sin(phi); for
			// example, phi 30° halves lambda.
			double d = 1.0 / Math.tan(phi);
			double angle = Math.sin(phi) * lambda;

			result.xCoord = Math.sin(angle) * d;
			result.yCoord = phi - projectionLatitude + d * (1.0 - Math.cos(angle));
			
			if (idx == 0)
				return result;
		}

		// Ellipsoidal equator case: y is the negated meridian distance to the projection latitude.
		if (Math.abs(phi) <= 1e-10)
		{
			result.xCoord = lambda;
			result.yCoord = -meridianLength;

			if (idx == 0)
				return result;
		}

		double sin = Math.sin(phi);
		double cos = Math.cos(phi);

		double c = 0;

		// At a pole cos is about zero and c stays 0, so x is 0 and y is only the meridional
		// distance minus the offset.
		if (Math.abs(cos) > 1e-10)
			c = ProjectionMath.primeVerticalRadius(sin, cos, eccentricitySquared) / sin;
		
		// lambda is rescaled in place by sin(phi), and the cosine on the next line uses the
		// rescaled value.
		result.xCoord = c * Math.sin(lambda *= sin);
		result.yCoord = ProjectionMath.meridionalDistance(phi, sin, cos, coefficients) - meridianLength
			+ c * (1 - Math.cos(lambda));

		return result;
	}

	@Override
	public Point2 inverse(double x, double y, Point2 result)
	{
		int idx = Projection.controlFlag;
		
		if (spherical)
		{
			// y was measured from the projection latitude, so adding it back gives h relative to
			// the equator.
			double h = projectionLatitude + y;

			if (Math.abs(h) <= 1e-10)
			{
				result.xCoord = x;
				result.yCoord = 0;

				if (idx == 0)
					return result;
			}

			double ySquared = h * h;
			double dXY = x * x + ySquared;
			// Newton iteration starts at phi = h and ends when a step is within 1e-10 or after 10
			// passes.
			int maxIter = 10;
			double delta;
			double phi = h;

			do
			{
				double d = Math.tan(phi);

				delta =
					((phi * d + 1.0) * h - phi - (phi * phi + dXY) * 0.5 * d) /
					((phi - h) / d - 1.0);

				phi -= delta;
			}
			while (Math.abs(delta) > 1e-10 && --maxIter > 0);

			// A zero count means the passes ran out without the early stop. Converging on the last
			// pass leaves the count at 1 and does not throw.
			if (maxIter == 0)
				throw new ProjectionException("");

			// Undoes the sin(phi) scaling of the cone angle to recover longitude.
			result.xCoord = Math.asin(Math.tan(phi) * x) / Math.sin(phi);
			result.yCoord = phi;

			return result;
		}

		// Adds back the meridian distance cached by initialize, so y is measured from the equator.
		double shiftedY = y + meridianLength;

		if (Math.abs(shiftedY) <= 1e-10)
		{
			result.xCoord = x;
			result.yCoord = 0;

			if (idx == 0)
				return result;
		}

		double dXY = x * x + shiftedY * shiftedY;
		double phi = shiftedY;

		// Allows up to 20 Newton steps. The loop stops early on a step within 1e-12 only when
		// Projection.controlFlag is 0, and running out of steps throws below.
		int maxIter = 20;
		
		do
		{
			double sinPhi = Math.sin(phi);
			double cosPhi = Math.cos(phi);

			double term = sinPhi * cosPhi;
			
			// A cosine near zero means a pole, where lat below would divide by zero.
			if (Math.abs(cosPhi) < 1.0e-12)
				throw new ProjectionException("");
			
			double coeff = Math.sqrt(1.0 - eccentricitySquared * sinPhi * sinPhi);
			double lat = sinPhi * coeff / cosPhi;
			double len = ProjectionMath.meridionalDistance(phi, sinPhi, cosPhi, coefficients);

			double p = len * len + dXY;

			double k = (1.0 - eccentricitySquared) / (coeff * coeff * coeff);
			double h2 = 2.0 * shiftedY;

			double delta =
				(len + len + lat * p - (lat * len + 1.0) * h2) /
				 (eccentricitySquared * term * (p - h2 * len) / lat +
				 (shiftedY - len) * 2.0 * (lat * k - 1.0 / term) - k - k);

			phi += delta;

			if (Math.abs(delta) <= 1.0e-12 && idx == 0)
				break;
		}
		while (--maxIter > 0);

		if (maxIter == 0)
			throw new ProjectionException("");

		double sinPhi = Math.sin(phi);
		double coeff = Math.sqrt(1 - eccentricitySquared * sinPhi * sinPhi);

		// Same recovery as the spherical branch, with the extra coeff factor for the ellipsoid.
		result.xCoord = Math.asin(Math.tan(phi) * x * coeff) / Math.sin(phi);
		result.yCoord = phi;

		return result;
	}

	@Override
	public void initialize()
	{
		super.initialize();

		if (!spherical)
		{
			// meridionalDistance needs these coefficients; a null result aborts with
			// ProjectionException.
			if ((coefficients = ProjectionMath.seriesCoefficients(eccentricitySquared)) == null)
				throw new ProjectionException("");

			meridianLength =
				ProjectionMath.meridionalDistance(projectionLatitude, Math.sin(projectionLatitude),
					Math.cos(projectionLatitude), coefficients);

			// The ellipsoidal distance is kept only when Projection.controlFlag is 0; otherwise
			// the line below overwrites it.
			if (Projection.controlFlag == 0)
				return;
		}
		
		meridianLength = -projectionLatitude;
	}

	@Override
	public String toString()
	{
		return label;
	}

	/**
	 * On the ellipsoid, the meridional distance to the projection latitude, which forward
	 * subtracts and inverse adds. On the sphere, the negated projection latitude.
	 */
	private double meridianLength;
	private double [] coefficients;

	private static final String label;

	// decode the label
	static
	{
		char[] array = "".toCharArray();

		for (int idx = 0; array.length > idx; idx++)
		{
			char c = array[idx];
			int key;

			switch (idx % 5)
			{
				case 0:
					key = 81;
					break;
				case 1:
					key = 10;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 37;
					break;
				default:
					key = 59;
					break;
			}

			array[idx] = (char) (c ^ key);
		}

		label = new String(array).intern();
	}
}
