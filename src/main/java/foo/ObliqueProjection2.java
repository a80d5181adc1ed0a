/*
 * Converts between geographic coordinates in radians and plane coordinates, with closed-form
 * formulas on a sphere or series expansions on an ellipsoid. initialize builds the series table
 * and cLat, the meridian distance of the origin latitude, and both directions need them. Forward
 * subtracts cLat from the point's meridian distance, and inverse adds it back before recovering
 * latitude; the other fields are scratch values rewritten by each call.
 */
package foo;

public class ObliqueProjection2 extends Projection {
    private double invSqrt;
    private double tanSq;
    private double xFactor;
    private double nu;
    private double denomFactor;
    private double xScaled;
    private double xSq;
    private double ySq;
    private double tanPhi;
    private double[] ellipticTable;
    private double cLat;
    private static final String label;

    /**
     * Sets the origin at zero latitude and longitude with the full ±90° latitude range, then runs
     * initialize so the table and cLat are ready.
     */
    public ObliqueProjection2() {
        this.projectionLatitude = Math.toRadians(0.0D);
        this.projectionLongitude = Math.toRadians(0.0D);
        this.minLatitude = Math.toRadians(-90.0D);
        this.maxLatitude = Math.toRadians(90.0D);

        this.initialize();
    }

    @Override
    public Point2 forward(double lam, double phi, Point2 point) {
        double al;
        if (this.spherical) {
            al = Math.cos(phi);
            double xx = al * Math.sin(lam);
            point.xCoord = Math.asin(xx);
            point.yCoord = Math.atan2(Math.tan(phi), Math.cos(lam)) - this.projectionLatitude;
            if (Projection.loopGuard == 0) {
                return point;
            }
        }

        // Meridian distance of phi; the call also leaves sin(phi) in invSqrt and cos(phi) in nu
        // for the steps below.
        point.yCoord = ProjectionMath.meridionalDistance(phi, this.invSqrt = Math.sin(phi), this.nu = Math.cos(phi), this.ellipticTable);

        // invSqrt becomes 1/sqrt(1 - e² sin²phi), which is exactly 1 at the equator.
        this.invSqrt = 1.0D / Math.sqrt(1.0D - this.eccentricitySquared * this.invSqrt * this.invSqrt);
        this.tanSq = Math.tan(phi);
        this.tanPhi = this.tanSq;
        this.tanSq *= this.tanSq;
        this.xFactor = lam * this.nu;
        // al is e² cos(phi)/(1 - e²), so nu becomes e² cos²(phi)/(1 - e²), which is 0 when e² is
        // 0.
        al = this.eccentricitySquared * this.nu / (1.0D - this.eccentricitySquared);
        this.nu *= al;
        this.ySq = this.xFactor * this.xFactor;

        // Series in the scaled longitude, with 1/6 and 1/120 as the second- and fourth-order
        // factors; at lam 0 it gives x = 0.
        point.xCoord = this.invSqrt * this.xFactor * (1.0D - this.ySq * this.tanSq * (0.166666666666666666D - (8.0D - this.tanSq + 8.0D * this.nu) * this.ySq * 0.008333333333333333D));
        // Northing relative to the origin latitude, with 1/2 and 1/24 factors; at lam 0 it reduces
        // to meridian distance minus cLat.
        point.yCoord -= this.cLat - this.invSqrt * this.tanPhi * this.ySq * (0.5D + (5.0D - this.tanSq + 6.0D * this.nu) * this.ySq * 0.041666666666666666D);
        return point;
    }

    @Override
    public Point2 inverse(double x, double y, Point2 point) {
        if (this.spherical) {
            this.xScaled = this.projectionLatitude + y;
            double xx = Math.cos(x);
            point.yCoord = Math.asin(xx * Math.sin(this.xScaled));
            point.xCoord = Math.atan2(Math.tan(x), Math.cos(this.xScaled));
            if (Projection.loopGuard == 0) {
                return point;
            }
        }

        // Footpoint latitude, whose meridian distance equals y plus cLat.
        double al = ProjectionMath.inverseMeridional(this.cLat + y, this.eccentricitySquared, this.ellipticTable);
        this.tanSq = Math.tan(al);
        this.tanPhi = this.tanSq;
        this.tanSq *= this.tanSq;
        this.invSqrt = Math.sin(al);
        // denomFactor is 1/(1 - e² sin²al) and invSqrt is its square root; denomFactor then
        // becomes (1 - e²) times invSqrt cubed.
        this.denomFactor = 1.0D / (1.0D - this.eccentricitySquared * this.invSqrt * this.invSqrt);
        this.invSqrt = Math.sqrt(this.denomFactor);
        this.denomFactor = this.denomFactor * ((1.0D - this.eccentricitySquared) * this.invSqrt);
        this.xScaled = x / this.invSqrt;
        this.xSq = this.xScaled * this.xScaled;

        // Latitude correction with factors 1/2 and 1/24; at x 0 the result is the footpoint
        // latitude itself.
        point.yCoord = al - this.invSqrt * this.tanPhi / this.denomFactor * this.xSq * (
                .50D - (1.0D + 3.0D * this.tanSq) * this.xSq * .041666666666666666D);

        // Longitude series with factors -1/3 and 1/15, divided by cos(al), so it is undefined
        // where al reaches ±90°.
        point.xCoord = this.xScaled *
                (1.0D + this.tanSq * this.xSq *
                        (-.33333333333333333D + (1.0D + 3.0D * this.tanSq) * this.xSq *
                                .066666666666666667D)) / Math.cos(al);
        return point;
    }

    @Override
    public void initialize() {
        super.initialize();
        if (!this.spherical) {
            this.ellipticTable = ProjectionMath.seriesCoefficients(this.eccentricitySquared);
            // A null coefficient table makes initialize throw.
            if (this.ellipticTable == null) {
                throw new IllegalArgumentException();
            } else {
                this.cLat = ProjectionMath.meridionalDistance(this.projectionLatitude, Math.sin(this.projectionLatitude), Math.cos(this.projectionLatitude), this.ellipticTable);
            }
        }
    }

    @Override
    public String toString() {
        return label;
    }

    static {
        // Builds the toString label by XORing each character of the literal with a key picked by
        // its position modulo five.
        char[] xs = "".toCharArray();
        for (int i = 0, length = xs.length; i < length; i++) {
            int i5 = 1;
            char c = xs[i];
            switch (i % 5) {
                case 0:
                    break;
                case 1:
                    i5 = 51;
                    break;
                case 2:
                    i5 = 45;
                    break;
                case 3:
                    i5 = 112;
                    break;
                default:
                    break;
            }
            xs[i] = (char) (c ^ i5);
        }

        label = new String(xs).intern();
    }
}
