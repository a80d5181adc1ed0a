/*
 * Maps longitude and latitude through half-angle terms to an intermediate point (u, v). It then
 * applies a cubic polynomial in u and v, scaled by 4/3, to get x and y. Only the forward mapping
 * is overridden here.
 */
package foo;

public class PseudoCylindricalProjectionA extends Projection {
    private static final String lookupString;

    public PseudoCylindricalProjectionA() {
    }

    @Override
    public Point2 project(double lambda, double phi, Point2 xy) {
        double t = Math.tan(0.5D * phi);
        // c = sqrt(1 − tan²(φ/2)), which equals sqrt(cos φ)/cos(φ/2); at the equator t = 0 and c =
        // 1.
        double c = 1.0D - t * t;
        c = Math.sqrt(c);
        double halfLambda = 0.5D * lambda;
        double cosHalf = Math.cos(halfLambda);
        double sinHalf = Math.sin(halfLambda);
        double u = c * sinHalf;
        double v = t * 1.0D;
        // At the origin the denominator is 2, giving u = v = 0 and so x = y = 0.
        double denominator = c * cosHalf + 1.0D;
        u /= denominator;
        v /= denominator;
        double uSquared = u * u;
        double vSquared = v * v;
        xy.xCoord = u * 1.333333333333333D * (uSquared + 3.0D - vSquared * 3.0D);
        xy.yCoord = v * 1.333333333333333D * (uSquared * 3.0D + 3.0D - vSquared);
        return xy;
    }

    @Override
    public String toString() {
        return lookupString;
    }

    static {
        char[] s = "".toCharArray();
        for (int i = 0; i < s.length; i = i+1) {
            s[i] ^= new int[]{0x0c,0x26,0x34,0x22,0x5a}[i % 5];
        }
        lookupString = new String(s).intern();
    }
}
