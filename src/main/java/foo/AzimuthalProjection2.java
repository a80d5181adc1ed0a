/*
 * Maps longitude and latitude in radians to plane coordinates. forward builds a cosine-like term
 * chosen by mode, divides scale by centre minus that term, then multiplies y by a mode-specific
 * factor, and finally rotates and rescales when flag is non-zero. init fixes mode 2 and clears
 * flag, so after init only the mode-2 branches run and the rotation never does.
 */
package foo;

public class AzimuthalProjection2 extends Projection {
	private static final String label;

	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int mod = i % 5;
			chars[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? '0' : 'S' : '\u001d' : 'v' : '7'));
		}
		label = new String(chars).intern();
	}

	private double coefA;
	private double coefB;
	private int flag;
	private double radius;
	private int mode;
	private double centre;
	private double scale;
	private double invCentre;
	private double coefJ;
	private double coefK;
	private double coefF;
	private double coefG;
	private double sinI;
	private double cosH;

	@Override
	public Point2 forward(double lambda, double phi, Point2 out) {
		// When Projection.debugMode is non-zero, the cases in both switches fall through into
		// later cases, so the stored value comes from the last case reached.
		int infin = Projection.debugMode;
		double coslam = Math.cos(lambda);
		double cosphi = Math.cos(phi);
		double sinphi = Math.sin(phi);
		switch (mode) {
		case 3:
			out.yCoord = (coefA * sinphi + coefB * cosphi * coslam);
			if (infin == 0) {
				break;
			}
		case 2:
			out.yCoord = (cosphi * coslam);
			if (infin == 0) {
				break;
			}
		case 1:
			out.yCoord = (-sinphi);
			if (infin != 0) {
				out.yCoord = sinphi;
			}
			break;
		case 0:
			out.yCoord = sinphi;
			break;
		}

		// After init, scale is 1 and centre is 2. At lambda = 0 and phi = 0 in mode 2 this gives 1
		// / (2 - 1) = 1; x then becomes 0, and the sinphi factor makes y 0, so that point maps to
		// the origin.
		out.yCoord = (scale / (centre - out.yCoord));
		out.xCoord = (out.yCoord * cosphi * Math.sin(lambda));
		switch (mode) {
		case 3:
			out.yCoord *= (coefB * sinphi - coefA * cosphi * coslam);
			if (infin == 0) {
				break;
			}
		case 2:
			out.yCoord *= sinphi;
			if (infin != 0) {
				out.yCoord *= cosphi * (-coslam);
			}
			break;
		case 1:
			out.yCoord *= cosphi * coslam;
			break;
		case 0:
			out.yCoord *= cosphi * (-coslam);
			break;
		}

		if (flag != 0) {
			double rotated = out.yCoord * cosH + out.xCoord * sinI;
			double denom = 1.0D / (coefJ * rotated * coefG + coefK);
			out.xCoord = ((out.xCoord * cosH - out.yCoord * sinI) * coefK * denom);
			out.yCoord = (rotated * denom);
		}
		return out;
	}

	@Override
	public void init() {
		super.init();
		mode = 2;
		radius = semiMajorAxis;
		flag = 0;
		// radius was just set to semiMajorAxis, so scale is 1 unless semiMajorAxis is 0. That
		// makes centre 2, invCentre 0.5, coefG 1 and coefF 3.
		scale = (radius / semiMajorAxis);
		centre = (scale + 1.0D);
		invCentre = (1.0D / centre);
		coefF = ((centre + 1.0D) * (coefG = 1.0D / scale));
		eccentricitySquared = 0.0D;
	}

	@Override
	public String toString() {
		return label;
	}
}
