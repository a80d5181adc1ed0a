/*
 * Replaces latitude with asin(0.9063·sin φ) and divides longitude by 3. It then scales a
 * half-angle term into x and y, using separate constants for each axis.
 */
package foo;

public class PseudoCylindricalProjectionB extends Projection {
    private static final String lookupString;

    public PseudoCylindricalProjectionB() {
    }

    @Override
    public Point2 project(double lambda, double phi, Point2 xy) {
        xy.yCoord = (Math.sin(phi) * 0.9063077870366499D);
        // Despite its name, this first holds the auxiliary angle asin(0.9063·sin φ); the next line
        // turns it into that angle's cosine.
        double cosPhi = Math.asin(xy.yCoord);
        cosPhi = Math.cos(cosPhi);
        lambda /= 3.0D;
        xy.xCoord = (2.66723D * cosPhi * Math.sin(lambda));
        double d = cosPhi * Math.cos(lambda) + 1.0D;
        d = 0.5D * d;
        d = 1.0D / Math.sqrt(d);
        xy.yCoord *= 1.24104D * d;
        xy.xCoord *= d;
        return xy;
    }

    @Override
    public String toString() {
        return lookupString;
    }

    static {
        char[] s = "".toCharArray();
        for (int i = 0; i < s.length; i = i+1) {
            s[i] ^= new int[]{0x5c,0x04,0x7c,0x52,0x60}[i % 5];
        }
        lookupString = new String(s).intern();
    }
}
