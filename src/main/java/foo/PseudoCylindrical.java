/*
 * Projects with x = scale·lambda·cos(2phi/3) and y = phi, and inverse divides by the same factor.
 * scale is derived in initialize from trueScaleLatitude, so initialize must run before either
 * direction is used.
 */
package foo;

public class PseudoCylindrical extends Projection
{
	public PseudoCylindrical()
	{
		super();
	}
	
	@Override
	public Point2 forward(double lambda, double phi, Point2 result)
	{
		result.xCoord = scale * lambda * Math.cos((2.0 / 3.0) * phi);
		result.yCoord = phi;
		
		return result;
	}
	
	@Override
	public Point2 inverse(double x, double y, Point2 result)
	{
		result.yCoord = y;
		result.xCoord = x / (scale * Math.cos((2.0 / 3.0) * result.yCoord));
		
		return result;
	}
	
	@Override
	public void initialize()
	{
		super.initialize();
		// Makes both cosines agree at the true-scale latitude; for example, 0 gives 1, and 60°
		// gives 0.5/cos 40° ≈ 0.6527.
		scale = Math.cos(trueScaleLatitude) / Math.cos(2.0 * trueScaleLatitude / 3.0);
		// Runs after super.initialize, so any eccentricity set there is overwritten with 0.
		eccentricitySquared = 0.0;
	}

	@Override
	public String toString()
	{
		return label;
	}

	private double scale;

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
					key = 6;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 49;
					break;
				default:
					key = 114;
					break;
			}

			array[idx] = (char) (c ^ key);
		}

		label = new String(array).intern();
	}
}
