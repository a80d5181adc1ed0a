package foo;

/**
 * Maps longitude and latitude in radians to x = lambda·cos(phi) and y = phi, and inverts by
 * dividing the cosine back out. Both methods fill and return the caller's Point2.
 */
public class CylindricalProjection extends Projection
{
	@Override
	public Point2 forward(double lambda, double phi, Point2 result)
	{
		result.xCoord = lambda * Math.cos(phi);
		result.yCoord = phi;

		return result;
	}

	@Override
	public Point2 inverse(double x, double y, Point2 result)
	{
		// Near y = ±π/2 the cosine approaches zero, so x grows very large.
		result.xCoord = x / Math.cos(y);
		result.yCoord = y;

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
					key = 101;
					break;
				case 1:
					key = 116;
					break;
				case 2:
					key = 78;
					break;
				case 3:
					key = 39;
					break;
				default:
					key = 81;
					break;
			}

			array[idx] = (char) (c ^ key);
		}

		label = new String(array).intern();
	}
}
