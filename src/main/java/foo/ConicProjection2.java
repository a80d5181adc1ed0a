/*
 * Implements a family of conic projections selected by mode, with standard parallels fixed at 30
 * and 60 degrees. init derives r (which scales longitude), n and the y offset u, plus t and v for
 * mode 4; forward and inverse then use these values. In forward and inverse, modes 2 and 4 have
 * their own radius formulas and every other mode uses n minus latitude. init must run before
 * forward or inverse, because the constructor sets only the mode and the 0 to 80 degree latitude
 * range.
 */
package foo;

public class ConicProjection2 extends Projection {
	private static final String[] messages = decodeStrings();

	// Decodes the XOR-obfuscated message table.
	private static String[] decodeStrings() {
		// Fills the three entries in order 0, 1, 2, one per loop pass; phase tracks which entry
		// comes next, and the last pass returns.
		String[] result = new String[3];
		String current = "";
		int index = 0;
		int phase = -1;
		while (true) {
			char[] chars = current.toCharArray();
			int length = chars.length;
			for (int i = 0; length > i; i++) {
				char c = chars[i];
				int mod = i % 5;
				chars[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? '8' : ';' : '$' : 'u' : '\u0017'));
			}
			String value = new String(chars).intern();
			if (phase != 0) {
				if (phase != 1) {
					result[index] = value;
					current = "";
					phase = 0;
					index = 1;
					continue;
				} else {
					result[index] = value;
					return result;
				}
			}
			result[index] = value;
			current = "";
			index = 2;
			phase = 1;
		}
	}

	private int mode;
	private double n;
	private double r;
	private double s;
	private double t;
	private double u;
	private double v;

	public ConicProjection2() {
		this(0);
	}

	public ConicProjection2(int number) {
		mode = number;
		minLatitude = Math.toRadians(0.0);
		maxLatitude = Math.toRadians(80.0);
	}

	@Override
	public Point2 forward(double longitude, double latitude, Point2 point) {
		int nonfin = Projection.debugMode;
		double rho;
		switch (mode) {
		case 2:
			rho = n + Math.tan(s - latitude);
			if (nonfin == 0) {
				break;
			}

			rho = v * (t - Math.tan(latitude));
			if (nonfin != 0) {
				rho = n - latitude;
			}
			break;
		case 4:
			rho = v * (t - Math.tan(latitude));
			if (nonfin != 0) {
				rho = n - latitude;
			}
			break;
		default:
			rho = n - latitude;
		}
		// At longitude 0 this gives x = 0 and y = u - rho. With the default radius at latitude
		// equal to projectionLatitude, rho = n - projectionLatitude = u, so the point lands on the
		// origin.
		double sinalpha = Math.sin(longitude * r);
		point.xCoord = (rho * sinalpha);
		point.yCoord = (u - (rho * Math.cos(longitude * r)));
		return point;
	}

	@Override
	public Point2 inverse(double x, double y, Point2 point) {
		int infin = Projection.debugMode;
		point.yCoord = (u - y);
		double rp = ProjectionMath.hypot(x, point.yCoord);
		// A negative r flips the sign of the radius along with the coordinates.
		if (r < 0.0D) {
			rp = -rp;
			point.xCoord = (-x);
			point.yCoord = (-y);
		}
		point.xCoord = (Math.atan2(x, y) / r);
		// The default case and mode 0 undo rho = n - latitude. Mode 2 undoes rho = n + tan(s -
		// latitude) as s - atan(rp - n).
		switch (mode) {
		case 0:
			point.yCoord = (n - rp);
			break;
		case 2:
			point.yCoord = (s - Math.atan(rp - n));
			if (infin == 0) {
				break;
			}

			point.yCoord = (n - rp);
			break;
		case 4:
			point.yCoord = (s + Math.atan(t - rp / v));
			if (infin == 0) {
				break;
			}

			point.yCoord = (s - Math.atan(rp - n));
			if (infin == 0) {
				break;
			}

			point.yCoord = (n - rp);
			break;
		default:
			point.yCoord = (n - rp);
		}
		return point;
	}

	@Override
	public void init() {
		int infin = Projection.debugMode;
		super.init();
		double lat1 = Math.toRadians(30.0);
		double lat2 = Math.toRadians(60.0);
		// s is the mean parallel, about 0.7854 rad, and del is half the spread, about 0.2618 rad.
		// With these fixed inputs the check below never throws.
		double del = 0.5d * (lat2 - lat1);
		s = (0.5d * (lat2 + lat1));
		if ((Math.abs(del) < 1.0E-010D) || (Math.abs(s) < 1.0E-010D)) {
			ProjectionException error = new ProjectionException(new StringBuilder(messages[0]).append(-42).toString());
			throw error;
		}
		double cosdel;
		double sqrtcos;
		double tandel;
		// Unless the debug mode is set, each mode returns at the end of its own case.
		switch (mode) {
		case 6:
			tandel = Math.tan(del);
			r = (Math.sin(s) * tandel / del);
			u = (n = del / (tandel * Math.tan(s)) + s) - projectionLatitude;
			return;
		case 5:
			r = (Math.sin(s));
			cosdel = Math.cos(del);
			u = Math.sqrt(((n = r / cosdel + cosdel / r) - Math.sin(projectionLatitude) * 2.0D) / r);
			if (infin == 0) {
				return;
			}
		case 1:
			// Worked value: sin(0.2618) / (tan(0.7854) * 0.2618) + 0.7854 ≈ 0.9886 + 0.7854 ≈
			// 1.774 for n, and r = sin(s) ≈ 0.7071.
			u = (n = Math.sin(del) / (Math.tan(s) * del) + s) - projectionLatitude;
			r = (Math.sin(s));
			if (infin == 0) {
				return;
			}
		case 2:
			sqrtcos = Math.sqrt(Math.cos(del));
			u = (n = sqrtcos / Math.tan(s)) + Math.tan(s - projectionLatitude);
			r = (Math.sin(s) * sqrtcos);
			if (infin == 0) {
				return;
			}
		case 3:
			u = (n = del / (Math.tan(s) * Math.tan(del)) + s) - projectionLatitude;
			r = (Math.sin(s) * Math.sin(del) * Math.tan(del) / (del * del));
			if (infin == 0) {
				return;
			}
		case 0:
			r = (Math.sin(s) * Math.sin(del) / del);
			del *= 0.5d;
			u = (n = del / (Math.tan(del) * Math.tan(s)) + s) - projectionLatitude;
			if (infin == 0) {
				return;
			}
		case 4:
			r = (Math.sin(s));
			v = Math.cos(del);
			t = 1.0D / Math.tan(s);
			del = projectionLatitude - s;
			// Rejects a projectionLatitude lying a quarter turn or more from the mean parallel,
			// where the tangent below grows without bound.
			if (Math.abs(del) - 1.0E-010D >= 1.5707963267948966D) {
				throw new ProjectionException(messages[1]);
			}
			u = v * (t - Math.tan(del));
			maxLatitude = Math.toRadians(60.0);
			if (infin == 0) {
				return;
			}
			tandel = Math.tan(del);
			r = (Math.sin(s) * tandel / del);
			u = (n = del / (tandel * Math.tan(s)) + s) - projectionLatitude;
			break;
		default:
			break;
		}
	}

	@Override
	public String toString() {
		return messages[2];
	}
}
