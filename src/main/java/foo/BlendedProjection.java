/*
 * Splices two projections at 0.7109 radians (about 40.73°) of latitude. Lower latitudes use the
 * cylindrical projection. Higher ones use the polar projection, with y moved 0.0528 toward the
 * equator. The inverse applies the same 0.7109 threshold to y, and undoes the shift before calling
 * the polar inverse.
 */
package foo;

public class BlendedProjection extends Projection {
    private static final String lookupString;
    private CylindricalProjection equatorialProjection;
    private PolarProjection polarProjection;

    public BlendedProjection() {
        equatorialProjection = new CylindricalProjection();
        polarProjection = new PolarProjection();
    }

    @Override
    public Point2 project(double lambda, double phi, Point2 xy) {
        double d;
        if (Math.abs(phi) <= 0.7109307819790236D) {
            xy = equatorialProjection.forward(lambda, phi,
                    xy);
            if (Projection.checkFlag == 0) {
            	return xy;
            }
        }
        xy = polarProjection.project(lambda, phi, xy);
        d = xy.yCoord;
        // North of the seam y is lowered and south of it raised; for example, a polar y of 1.0
        // becomes 0.9472.
        xy.yCoord = ((phi >= 0.0D ? d - 0.0528D : d + 0.0528D));

        return xy;
    }

    @Override
    public Point2 inverse(double x, double y, Point2 lp) {
        if (Math.abs(y) <= 0.7109307819790236D) {
            lp = equatorialProjection.inverse(x, y,
                    lp);
            if (Projection.checkFlag == 0) {
            	return lp;
            }
        }
        // Reverses the shift from project, so a y of 0.9472 becomes 1.0 again before the polar
        // inverse runs.
        y += (y >= 0.0D ? 0.0528D : -0.0528D);
        lp = polarProjection.inverse(x, y, lp);
        return lp;
    }

    @Override
    public String toString() {
        return lookupString;
    }

    static {
        char[] s = "".toCharArray();
        for (int i = 0; i < s.length; i = i+1) {
            s[i] ^= new int[]{0x6a,0x31,0x67,0x34,0x04}[i % 5];
        }
        lookupString = new String(s).intern();
    }
}
