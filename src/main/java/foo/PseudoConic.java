/*
 * Solves for an auxiliary angle by Newton iteration from sin(phi) times a constant, then scales
 * that angle's cosine into x and its sine into y. Inverse finds the angle from y in closed form. A
 * nonzero Projection.controlFlag disables the early exit, so every pass runs.
 */
package foo;

public class PseudoConic extends Projection
{
	@Override
	public Point2 forward(double lambda, double phi, Point2 result)
	{
		int idx = Projection.controlFlag;
		
		double d = Math.sin(phi);
		// c is the target of the equation theta + sin(theta)(cos(theta) - 1) = c that the loop
		// solves.
		double c = d * 0.6141848493043784;
		double t = phi * phi;
		
		// Starting guess is a polynomial in phi; for example, phi 0.5 gives about 0.3091.
		phi *= t * (0.00909953 + 0.0046292 * t) + 0.615709;

		int maxIter = 10;
		
		if (idx != 0 || maxIter > 0)
			do
			{
				double cosPhi = Math.cos(phi);
				double sinPhi = Math.sin(phi);
				double y = phi;
				
				double delta = 
					(phi + sinPhi * (cosPhi - 1.0) - c) /
					(1.0 + cosPhi * (cosPhi - 1.0) - sinPhi * sinPhi);
				
				phi = y - delta;

				if (Math.abs(delta) < 1e-10 && idx == 0)
					break;
			}
			while (--maxIter > 0);

		// A count of zero means all 10 passes ran without the early exit. In that case the angle
		// is set to ±π/3 by sign, where cos is 0.5 and x becomes 0.
		if (maxIter == 0)
			phi = phi < 0.0 ? -1.0471975511965976 : 1.0471975511965976;
		
		result.xCoord = 1.8949 * lambda *
			(Math.cos(phi) - 0.5);
		result.yCoord = Math.sin(phi) * 1.71848;

		return result;
	}

	@Override
	public Point2 inverse(double x, double y, Point2 result)
	{
		// The order matters: the angle from y is stored first, x uses its cosine, and only then is
		// latitude overwritten. For example, y 0 gives angle 0, x divided by 0.94745, and latitude
		// 0.
		result.yCoord = ProjectionMath.asinSafe(y / 1.71848);
		
		double cosPhi = Math.cos(result.yCoord);
		
		result.xCoord = x / ((cosPhi - 0.5) * 1.8949);
		// Reads the angle still held in result.yCoord before overwriting it with latitude.
		result.yCoord = ProjectionMath.asinSafe(
			(result.yCoord + Math.sin(result.yCoord) * (cosPhi - 1)) / 
			0.6141848493043784);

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
					key = 81;
					break;
				case 1:
					key = 27;
					break;
				case 2:
					key = 93;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 14;
					break;
			}

			array[idx] = (char) (c ^ key);
		}

		label = new String(array).intern();
	}
}
