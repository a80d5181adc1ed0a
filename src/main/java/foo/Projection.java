package foo;

/**
 * Base of the map projections. A projection maps longitude and latitude to
 * plane coordinates: {@link #forward(Point2, Point2)} takes degrees and gives
 * metres (scaled by the semi-major axis, moved by the false easting and
 * northing), {@link #inverse(Point2, Point2)} goes back. The subclasses
 * implement the projection itself on the unit ellipsoid, in radians and
 * relative to the central meridian: {@link #forward(double, double, Point2)}
 * (or {@link #project(double, double, Point2)}) and
 * {@link #inverse(double, double, Point2)}. After changing parameters call
 * {@link #initialize()}.
 */
public abstract class Projection implements Cloneable {

	public static int mode;
	public static int checkFlag;
	public static int controlFlag;
	public static int debugMode;
	public static int loopGuard;
	public static int strict;

	protected Ellipsoid ellipsoid = Ellipsoid.SPHERE;
	protected double semiMajorAxis;
	protected double eccentricity;
	protected double eccentricitySquared;
	protected boolean spherical;

	protected double projectionLatitude = 0.0;
	protected double projectionLongitude = 0.0;
	protected double trueScaleLatitude = 0.0;
	protected double minLatitude = -Math.PI / 2;
	protected double maxLatitude = Math.PI / 2;
	protected double minLongitude = -Math.PI;
	protected double maxLongitude = Math.PI;
	protected double scaleFactor = 1.0;
	protected double falseEasting = 0.0;
	protected double falseNorthing = 0.0;
	protected double totalScale;

	protected Projection() {
		applyEllipsoid();
	}

	private void applyEllipsoid() {
		semiMajorAxis = ellipsoid.getEquatorRadius();
		eccentricitySquared = ellipsoid.getEccentricitySquared();
		eccentricity = Math.sqrt(eccentricitySquared);
		spherical = eccentricitySquared == 0.0;
		totalScale = semiMajorAxis;
	}

	/**
	 * Computes the values that follow from the parameters, then calls
	 * {@link #init()}.
	 */
	public void initialize() {
		applyEllipsoid();
		init();
	}

	/**
	 * Sets up the values of a subclass; called by {@link #initialize()}.
	 */
	public void init() {
	}

	/**
	 * Sets up the projection again from its parameters.
	 */
	public void reset() {
		initialize();
	}

	/**
	 * Projects a point of the unit ellipsoid.
	 * 
	 * @param lambda longitude in radians, relative to the central meridian
	 * @param phi latitude in radians
	 * @param out receives the plane coordinates
	 * @return out
	 */
	public Point2 project(double lambda, double phi, Point2 out) {
		return forward(lambda, phi, out);
	}

	/**
	 * The projection on the unit ellipsoid; see
	 * {@link #project(double, double, Point2)}.
	 */
	public Point2 forward(double lambda, double phi, Point2 out) {
		throw new ProjectionException(getClass().getSimpleName());
	}

	/**
	 * The inverse projection on the unit ellipsoid.
	 * 
	 * @param x plane x
	 * @param y plane y
	 * @param out receives longitude (relative to the central meridian) and
	 *            latitude in radians
	 * @return out
	 */
	public Point2 inverse(double x, double y, Point2 out) {
		throw new ProjectionException(getClass().getSimpleName());
	}

	/**
	 * Projects a point given in degrees to metres.
	 * 
	 * @param src longitude (x) and latitude (y) in degrees
	 * @param dst receives easting (x) and northing (y)
	 * @return dst
	 */
	public Point2 forward(Point2 src, Point2 dst) {
		double lambda = ProjectionMath.normalizeLongitude(Math.toRadians(src.xCoord) - projectionLongitude);
		double phi = Math.toRadians(src.yCoord);
		project(lambda, phi, dst);
		dst.xCoord = totalScale * dst.xCoord + falseEasting;
		dst.yCoord = totalScale * dst.yCoord + falseNorthing;
		return dst;
	}

	/**
	 * Maps a point given in metres back to degrees.
	 * 
	 * @param src easting (x) and northing (y)
	 * @param dst receives longitude (x) and latitude (y) in degrees
	 * @return dst
	 */
	public Point2 inverse(Point2 src, Point2 dst) {
		double x = (src.xCoord - falseEasting) / totalScale;
		double y = (src.yCoord - falseNorthing) / totalScale;
		inverse(x, y, dst);
		dst.xCoord = Math.toDegrees(ProjectionMath.normalizeLongitude(dst.xCoord + projectionLongitude));
		dst.yCoord = Math.toDegrees(dst.yCoord);
		return dst;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch(CloneNotSupportedException e) {
			throw new InternalError(e.getMessage());
		}
	}
}
