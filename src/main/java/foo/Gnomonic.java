/*
 * Forward projection limited to longitudes -60°..60°. x is computed from cos(phi)·sin(lambda), and
 * y as an atan2 angle.
 */
package foo;

public class Gnomonic extends Projection
{
	public Gnomonic()
	{
		super();

		minLongitude = ProjectionMath.degToRad(-60);
		maxLongitude = ProjectionMath.degToRad(60);
	}

	@Override
	public Point2 forward(double lambda, double phi, Point2 result)
	{
		// Here cos holds cos(phi)·sin(lambda), and sin holds 1 minus its square.
		double cos = Math.cos(phi) * Math.sin(lambda);
		double sin = 1.0 - cos * cos;
		
		// For example, phi 0 and lambda 90° gives sin 0 and throws. Phi 0 and lambda 45° gives cos
		// 0.7071, sin 0.5 and x = 1.
		if (sin < 1e-10)
			throw new ProjectionException("");
		
		result.xCoord = cos / Math.sqrt(sin);
		result.yCoord = Math.atan2(Math.tan(phi), Math.cos(lambda));

		return result;
	}

	@Override
	public String toString()
	{
		return label;
	}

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
					key = 113;
					break;
				case 1:
					key = 64;
					break;
				case 2:
					key = 40;
					break;
				case 3:
					key = 12;
					break;
				default:
					key = 90;
					break;
			}

			array[idx] = (char) (c ^ key);
		}

		label = new String(array).intern();
	}
}
