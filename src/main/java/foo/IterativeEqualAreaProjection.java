/*
 * The forward mapping solves θ + sin θ = k·sin(latitude) by Newton iteration, using a different k
 * north and south of the equator. It then scales half of θ into x and y. The inverse takes y back
 * through asin using the reciprocal constants, and rebuilds latitude with asin.
 */
package foo;

public class IterativeEqualAreaProjection extends Projection
{
	private static final String lookupString;
	
	/*
	* convert from geographic to projected coordinates
	*/
	@Override
	public Point2 project(double longitudeRadians, double latitudeRadians, Point2 xy)
	{
		final int maxIterations = 20;
		double x;
		double iterAccum = Math.sin(latitudeRadians) * (latitudeRadians < 0 ? 2.43763 : 2.67595);
		// Newton steps stop once the correction drops below 1e-7, or after 20 iterations.
		for (int it = maxIterations; it > 0; --it)
		{
			x = (Math.sin(latitudeRadians) + latitudeRadians - iterAccum) / (1. +
				Math.cos(latitudeRadians));
			latitudeRadians -= x;
			if (Math.abs(x) < 1e-7)
				break;
		}
		x = latitudeRadians * 0.5;
		xy.xCoord=(0.85 * longitudeRadians * Math.cos(x));
		xy.yCoord=(Math.sin(x) * (x < 0. ? 1.93052 : 1.75859));
		
		return xy;
	}

	/*
	* convert from projected to geographic coordinates
	*/
	@Override
	public Point2 inverse(double x, double y, Point2 loc)
	{
		int i = Projection.checkFlag;
		double yArcSin = (y < 0. ? 0.5179951515653813 : 0.5686373742600607) * y;
		// An overshoot up to 1.000001, for example from rounding, is treated as the pole angle
		// ±π/2. Anything larger throws ProjectionException.
		if (Math.abs(yArcSin) > 1.)
		{
			if (Math.abs(yArcSin) > 1.000001)
				throw new ProjectionException("");
			else
			{
				if (yArcSin > 0.)
					yArcSin = 1.5707963267948966;
				else
					yArcSin = -1.5707963267948966;
				if (i != 0)
					yArcSin = Math.asin(yArcSin);
			}
		}
		else
			yArcSin = Math.asin(yArcSin);
		// 1.1764705882352942 is 1/0.85, which undoes the x scale applied in project.
		loc.xCoord=(1.1764705882352942 * x / Math.cos(yArcSin));
		// Doubling recovers the full angle, because project worked with half of it.
		yArcSin += yArcSin;
		
		loc.yCoord=(((yArcSin + Math.sin(yArcSin)) * (y < 0. ? 0.4102345310814193 : 0.3736990601468637)));
		if (Math.abs(loc.yCoord) > 1.)
		{
			if (Math.abs(loc.yCoord) > 1.000001)
				throw new ProjectionException("");
			else
			{
				loc.yCoord=(loc.yCoord > 0. ? 1.5707963267948966 : -1.5707963267948966);
				if (i == 0)
					return loc;
			}
		}
		loc.yCoord=(Math.asin(loc.yCoord));
		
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
			lookupString_[i] ^= (new int[]{34,106,61,42,7})[i % 5];
		}
		lookupString = new String(lookupString_).intern();
	}
}
