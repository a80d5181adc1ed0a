/*
 * Maps longitude and latitude in radians to plane coordinates with a closed-form spherical formula
 * and overrides only the forward direction. initialize fixes lonScale at 0.5, latScale at 2 and
 * yFactor at 1, and clears eccentricity.
 */
package foo;

public class ScaledProjection extends Projection {
	private double lonScale = 0.5D;
	private double latScale = 1.0D;
	private double yFactor;
	private static final String[] messages;

	@Override
	public Point2 forward(double lam, double phi, Point2 point) {
		double cphi = Math.cos(phi);
		double a = lam * this.lonScale;
		double ca = Math.cos(a);
		// Example after initialize: lam π, phi 0 gives a π/2, ca 0 and s √2, so x = 2·√2·1·1 ≈
		// 2.83 and y = 0; lam 0, phi 0 maps to the origin.
		double s = Math.sqrt(2.0D / (ca * cphi + 1.0D));
		point.xCoord = this.latScale * s * cphi * Math.sin(a);
		point.yCoord = this.yFactor * s * Math.sin(phi);
		return point;
	}

	@Override
	public void initialize() {
		super.initialize();
		this.lonScale = Math.abs(this.lonScale);
		if (this.lonScale <= 0.0D) {
			throw new ProjectionException(messages[0]);
		}
		this.lonScale = 0.5D;

		this.latScale = Math.abs(this.latScale);
		if (this.latScale <= 0.0D) {
			throw new ProjectionException(messages[0]);
		}
		this.yFactor = 1.0D;
		// latScale is the reciprocal of lonScale, which is 0.5 here, giving 2.
		this.latScale = 1.0D / this.lonScale;

		this.eccentricity = 0.0D;
	}

	@Override
	public String toString() {
		return messages[1];
	}

	static {

		// Fills messages[0] and then messages[1], XOR-transforming one literal per pass; index
		// becomes 0 after the first pass, so the second pass breaks out.
		String[] arr = new String[2];
		int index = -1;
		int slot = 0;

		for (String str = ""; ; str = "") {
			char[] chars = str.toCharArray();

			for (int i = 0, length = chars.length; i < length; i++) {
				char c = chars[i];

				int key;

				switch (i % 5) {

					case 0:
						key = 63;
						break;


					case 1:
						key = 95;
						break;


					case 2:
						key = 18;
						break;


					case 3:
						key = 92;
						break;
					default:
						key = 87;
						break;
				}

				chars[i] = (char) (key ^ c);

			}

			String temp = new String(chars).intern();

			if (index == 0) {

				arr[slot] = temp;
				break;
			} else {
				arr[slot] = temp;

				index = 0;
				slot = 1;
			}
		}

		messages = arr;
	}

}
