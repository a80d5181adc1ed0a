/*
 * Records an origin latitude and longitude, then in initialize sorts the origin into pole, oblique
 * or equatorial cases through projectionMode. For the oblique case it also caches the sine and
 * cosine of the origin latitude.
 */
package foo;

public class AzimuthalProjection extends Projection
	{
	protected double sinLat;
	protected double cosLat;
	// 1 or 2 at a pole (2 for the south pole), 4 for any other non-zero origin latitude, else 3
	protected int projectionMode;

	private double maxLatitudeDegrees = 90;

	public AzimuthalProjection()
	{
		// The default origin is 45° north and 45° east, converted because the origin fields hold
		// radians.
		this(Math.toRadians(45), Math.toRadians(45));
	}

	public AzimuthalProjection(double latitude, double longitude)
	{
		projectionLatitude = latitude;
		projectionLongitude = longitude;
		initialize();
	}

	@Override
	public void initialize()
	{
		int i = Projection.checkFlag;
		super.initialize();
		// A latitude within 1e-10 radians of ±π/2 counts as a pole.
		if (Math.abs(Math.abs(projectionLatitude) - 1.5707963267948966) < 1e-10)
		{
			projectionMode = projectionLatitude < 0. ? 2 : 1;
			if (i == 0)
				return;
		}
		if (Math.abs(projectionLatitude) > 1e-10)
		{
			projectionMode = 4;
			sinLat = Math.sin(projectionLatitude);
			cosLat = Math.cos(projectionLatitude);
			if (i == 0)
				return;
		}
		projectionMode = 3;
	}
}
