package foo;

/**
 * Mollweide's equal-area projection; the polar part of the
 * {@link BlendedProjection}.
 */
public class PolarProjection extends Projection {

	private static final int MAX_ITERATIONS = 10;
	private static final double TOLERANCE = 1e-7;

	/** x factor 2*sqrt(2)/pi */
	private static final double CX = 2.0 * Math.sqrt(2.0) / Math.PI;
	/** y factor sqrt(2) */
	private static final double CY = Math.sqrt(2.0);

	@Override
	public Point2 forward(double lambda, double phi, Point2 xy) {
		double k = Math.PI * Math.sin(phi);
		int i = MAX_ITERATIONS;
		for(; i != 0; i--) {
			double v = (phi + Math.sin(phi) - k) / (1.0 + Math.cos(phi));
			phi -= v;
			if(Math.abs(v) < TOLERANCE)
				break;
		}
		if(i == 0)
			phi = phi < 0.0 ? -Math.PI / 2 : Math.PI / 2;
		else
			phi *= 0.5;
		xy.xCoord = CX * lambda * Math.cos(phi);
		xy.yCoord = CY * Math.sin(phi);
		return xy;
	}

	@Override
	public Point2 inverse(double x, double y, Point2 lp) {
		double theta = ProjectionMath.asinSafe(y / CY);
		lp.xCoord = x / (CX * Math.cos(theta));
		lp.yCoord = ProjectionMath.asinSafe((2.0 * theta + Math.sin(2.0 * theta)) / Math.PI);
		return lp;
	}
}
