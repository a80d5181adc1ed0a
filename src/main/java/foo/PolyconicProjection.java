/*
 * Maps a point to x and y by turning the first coordinate into a half-angle term and then building
 * x and y from the cotangent of the second coordinate. The half-angle term is a tangent scaled by
 * the stored factors when conical is set and Projection.mode is 0, and half the coordinate
 * otherwise. Points whose second coordinate is within 1e-9 of zero take a direct formula, because
 * the cotangent there grows without bound. toString returns the name built once in the static
 * block.
 */
package foo;

public class PolyconicProjection extends Projection {
	
	private static final String name;
	private double scaleFactor;
	private double angleFactor;
	private boolean conical;
	private double centralOffset;
	
	@Override
	public Point2 forward(double d, double d2, Point2 point2) {
		int n = Projection.mode;
		double d3;
		if (this.conical) {
			d3 = Math.tan(this.angleFactor * d) * this.scaleFactor;
			if (n != 0) {
				d3 = 0.5 * d;
			}
		} else {
			d3 = 0.5 * d;
		}
		if (Math.abs(d2) < 1.0E-9) {
			// Near zero, x is twice the half-angle term and y is the negated central offset; with
			// mode 0 the general formula is skipped.
			point2.xCoord = d3 + d3;
			point2.yCoord = -this.centralOffset;
			if (n == 0) return point2;
		}
		point2.yCoord = 1.0 / Math.tan(d2);
		// Example: with the half-angle term 0.5 and d2 equal to π/2, sin gives 1 and d4 becomes
		// 2·atan(0.5), about 0.927.
		double d4 = Math.atan(d3 * Math.sin(d2)) * 2.0;
		point2.xCoord = point2.yCoord * Math.sin(d4);
		point2.yCoord = d2 - this.centralOffset + point2.yCoord * (1.0 - Math.cos(d4));
		return point2;
	}
	
	@Override
	public void reset() {
		super.reset();
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	static {
		// Each character is XORed with a key picked by its position modulo 5 and interned as the
		// projection name.
		String string = "".intern();
		char[] arrc = string.toCharArray();
		int n = arrc.length;
		int n2 = 0;
		while (n2 < n) {
			char c = arrc[n2];
			int n3 = 0;
			switch (n2 % 5) {
				case 0: {
					n3 = 116;
					break;
				}
				case 1: {
					n3 = 28;
					break;
				}
				case 2: {
					n3 = 89;
					break;
				}
				case 3: {
					n3 = 20;
					break;
				}
				default: {
					n3 = 56;
				}
			}
			arrc[n2] = (char) (c ^ n3);
			++n2;
		}
		name = new String(arrc).intern();
	}
}
