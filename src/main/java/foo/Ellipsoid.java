package foo;

import java.io.Serializable;

/**
 * A reference ellipsoid, given by its equatorial radius and the square of its
 * eccentricity.
 */
public final class Ellipsoid implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final Ellipsoid WGS84 = new Ellipsoid(6378137.0, 298.257223563);

	public static final Ellipsoid GRS80 = new Ellipsoid(6378137.0, 298.257222101);

	/** A sphere of the WGS84 equatorial radius. */
	public static final Ellipsoid SPHERE = new Ellipsoid(6378137.0, 0.0);

	private final double equatorRadius;
	private final double eccentricitySquared;

	/**
	 * @param equatorRadius equatorial radius in metres
	 * @param inverseFlattening 1/f, 0 for a sphere
	 */
	public Ellipsoid(double equatorRadius, double inverseFlattening) {
		this.equatorRadius = equatorRadius;
		if(inverseFlattening == 0.0) {
			this.eccentricitySquared = 0.0;
		} else {
			double f = 1.0 / inverseFlattening;
			this.eccentricitySquared = 2 * f - f * f;
		}
	}

	public double getEquatorRadius() {
		return equatorRadius;
	}

	public double getEccentricitySquared() {
		return eccentricitySquared;
	}
}
