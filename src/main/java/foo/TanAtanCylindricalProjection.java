/*
 * Cylindrical mapping where x equals longitude and y equals tan(latitude); the inverse uses atan.
 * Latitude is limited to ±80°.
 */
package foo;

public class TanAtanCylindricalProjection extends Projection {
    private static final String lookupString;

    public TanAtanCylindricalProjection() {
        minLatitude = Math.toRadians(-80.0D);
        maxLatitude = Math.toRadians(80.0D);
    }

    @Override
    public Point2 project(double lambda, double phi, Point2 xy)
    {
      // tan is undefined at the poles
      if (Math.abs(Math.abs(phi) - 1.5707963267948966D) <= 1.0E-010D)
    	  throw new ProjectionException("");
        
        xy.xCoord = lambda;
        // At 80° y is about 5.67, and it grows without bound nearer the pole.
        xy.yCoord = Math.tan(phi);
       
        return xy;
    }

    @Override
    public Point2 inverse(double x, double y, Point2 lp) {
        // atan always returns a value within ±π/2, so any y maps back to a finite latitude.
        lp.yCoord = Math.atan(y);
        lp.xCoord = x;
        return lp;
    }

    @Override
    public String toString() {
        return lookupString;
    }

    static {
        char[] s = "".toCharArray();
        for (int i = 0; i < s.length; i = i+1) {
            s[i] ^= new int[]{0x36,0x5d,0x06,0x39,0x59}[i % 5];
        }
        lookupString = new String(s).intern();
    }
}
