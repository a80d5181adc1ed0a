/*
 * Forward maps latitude to an auxiliary angle d = asin(0.883883476·sin phi) and builds x and y
 * from d and d/3 using scaleX and scaleY. Inverse undoes these steps in reverse, multiplying by
 * 1.13137085, the reciprocal of 0.883883476.
 */
package foo;

public class PseudoPlane extends Projection
{
	@Override
	public Point2 forward(double lambda, double phi, Point2 result)
	{
		// For example, phi 0 gives d 0, x = 0.874038744·lambda and y 0.
		double d = ProjectionMath.asinSafe(Math.sin(phi) * 0.883883476);
		
		result.xCoord = scaleX * lambda * Math.cos(d);
		result.xCoord /= Math.cos(d * 0.333333333333333);
		result.yCoord = scaleY * Math.sin(d * 0.333333333333333);
		
		return result;
	}

	@Override
	public Point2 inverse(double x, double y, Point2 result)
	{
		// y first yields d/3, and x is partly unscaled with its cosine before d itself is known.
		result.yCoord = ProjectionMath.asinSafe(y / scaleY);
		result.xCoord = x * Math.cos(result.yCoord) / scaleX;
		
		// Tripling gives d; its cosine finishes x, and its sine times 1.13137085 gives sin phi.
		result.yCoord *= 3.0;
		result.xCoord /= Math.cos(result.yCoord);
		result.yCoord = ProjectionMath.asinSafe(Math.sin(result.yCoord) * 1.13137085);
		
		return result;
	}

	@Override
	public String toString()
	{
		return label;
	}
	
	/**
	 * Inverse divides by both scales, so a subclass must not set either to zero.
	 */
	protected double scaleX = 0.874038744;
	protected double scaleY = 3.883251825;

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
					key = 39;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 33;
					break;
			}

			array[idx] = (char) (c ^ key);
		}

		label = new String(array).intern();
	}
}
