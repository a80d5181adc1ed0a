package foo;

/**
 * A projection whose inverse is {@link #unproject(double, double, Point2)}.
 */
abstract class BaseProjection extends Projection {

	protected double defaultOrder;

	/**
	 * The inverse projection on the unit ellipsoid.
	 */
	public abstract Point2 unproject(double x, double y, Point2 out);

	@Override
	public Point2 inverse(double x, double y, Point2 out) {
		return unproject(x, y, out);
	}
}
