/*
 * Forward-only projection. Near either pole (within 1e-7) x is 0 and y comes straight from phi.
 * Elsewhere, Newton steps solve theta + sin(theta) = PI·sin(phi), the result is halved, and x and
 * y are built from phi and that half-angle.
 */
package foo;

/**
 * Pseudocylindrical projection whose auxiliary angle is found
 * by Newton iteration.
 *
 */
public class IterativeAuthalicProjection extends Projection {

	private static final String label = "".intern();
	
    @Override
	public Point2 forward(double lng, double phi, Point2 xy) {
       	double k, V, theta;
		int i;
		
		int strict = Projection.strict;

		if ((Math.abs(Math.abs(phi) - 1.5707963267948966)) < 1.0e-7) {
			xy.xCoord = 0.0;
			if (strict == 0) {
				xy.yCoord = (phi + Math.sin(phi) * 1.4142135623730951) * 0.49931;
				return xy;
			}
		}
		V = Math.PI * Math.sin(phi);

		theta = phi;
		for (i = 20; i > 0; --i) {
			// The divisor 1+cos(theta) is the derivative, and the loop runs at most 20 steps. At
			// phi=0, V=0 and k=0, so theta=0 and x = 2.00276·lng/2.11072.
			theta -= (k = (Math.sin(theta) + theta - V) / (Math.cos(theta) + 1.));
			if (Math.abs(k) < 1.0e-7) break;
		}
		theta = 0.5 * theta;
		xy.xCoord = 2.00276 * lng / (1. / Math.cos(phi) + 1.11072 / Math.cos(theta));
		xy.yCoord = (phi + Math.sin(theta) * 1.4142135623730951) * 0.49931;
		return xy;	
	}
	
    @Override
	public String toString() {
	
		return label;
	}
}
