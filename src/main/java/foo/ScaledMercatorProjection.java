/*
 * Mercator-style cylinder limited to ±85° latitude. x is scaleFactor times longitude, and y is a
 * scaled logarithm. The spherical formula applies when spherical is set; otherwise the ellipsoidal
 * isometric-latitude form uses eccentricity. The inverse reverses both forms through
 * exp(−y/scaleFactor).
 */
package foo;

public class ScaledMercatorProjection extends Projection
{
	private static final String lookupString;
	
	public ScaledMercatorProjection()
	{
		minLatitude = ProjectionMath.degToRad(-85.0);
		maxLatitude = ProjectionMath.degToRad(85.0);
	}

	/*
	* convert from geographic to projected coordinates
	*/
	@Override
	public Point2 project(double longitudeRadians, double latitudeRadians, Point2 xy)
	{
		if (spherical == true)
		{
			xy.xCoord=(scaleFactor*longitudeRadians);
			// At 85° ln(tan(φ/2 + π/4)) is about 3.13; at 90° the tangent is unbounded.
			xy.yCoord=(scaleFactor*Math.log(Math.tan(0.5 * latitudeRadians + 0.7853981633974483)));
			if (Projection.checkFlag == 0) 
				return xy;
		}
		
		xy.xCoord=(scaleFactor*longitudeRadians);
		xy.yCoord=(-scaleFactor*Math.log(ProjectionMath.isometricLatitude(latitudeRadians, Math.sin(latitudeRadians), eccentricity)));

		return xy;
	}

	/*
	* convert from projected to geographic coordinates
	*/
	@Override
	public Point2 inverse(double x, double y, Point2 loc)
	{
		if (spherical == true)
		{
			// Spherical inverse φ = π/2 − 2·atan(e^(−y/k)); a y of 0 gives latitude 0.
			loc.yCoord=(1.5707963267948966 - 2 * Math.atan(Math.exp(-y/scaleFactor)));
			loc.xCoord=(x/scaleFactor);
			if (Projection.checkFlag == 0) 
				return loc;
		}
		
		loc.yCoord=(ProjectionMath.inverseIsometric(Math.exp(-y/scaleFactor), eccentricity));
		loc.xCoord=(x/scaleFactor);
		
		return loc;
	}
	
	@Override
	public String toString()
	{
		return lookupString;
	}
	
	static
	{
		char[] lookupString_ = "".toCharArray();
		for (int i = 0; i < lookupString_.length; i = i+1) {
			lookupString_[i] ^= (new int[]{113,26,46,37,6})[i % 5];
		}
		lookupString = new String(lookupString_).intern();
	}
}
