/*
 * Projects a point by scaling its first coordinate by the cosine of the second, and scales the
 * second coordinate by the reciprocal factor before taking its sine, or its tangent when the
 * boolean is set. unproject reverses these steps. Without the boolean, a point passed through
 * project and then unproject comes back unchanged; with it, this holds only when Projection.mode
 * is 0.
 */
package foo;

class ObliqueProjection extends BaseProjection {

    private double scale;
    private double radius;
    private double reciprocalScale;
    private boolean ellipsoidal;

    protected ObliqueProjection(double d, double d2, boolean b) {
        this.defaultOrder = 0.0;
        // Example: radius 2 and second argument 0.5 give scale 0.25 and reciprocalScale 2.
        this.scale = d2 / d;
        this.radius = d;
        this.reciprocalScale = 1.0 / d2;
        this.ellipsoidal = b;
        this.init();
    }

    @Override
    public Point2 project(double d, double d2, Point2 point2) {
        point2.xCoord = this.scale * d * Math.cos(d2);
        // Starts y at the radius so the later tangent or sine factor yields radius times that
        // function.
        point2.yCoord = this.radius;
        // The cosine above uses the unscaled value; everything after it uses the scaled one.
        d2 *= this.reciprocalScale;
        double d3 = Math.cos(d2);
        if (this.ellipsoidal) {
            point2.xCoord *= d3 * d3;
            point2.yCoord *= Math.tan(d2);
            if (Projection.mode == 0) return point2;
        }
        point2.xCoord /= d3;
        point2.yCoord *= Math.sin(d2);
        return point2;
    }

    @Override
    public Point2 unproject(double d, double d2, Point2 point2) {
        d2 /= this.radius;
        // asinSafe keeps values just past ±1 from turning into NaN.
        double d3 = this.ellipsoidal ? Math.atan(d2) : ProjectionMath.asinSafe(d2);
        point2.yCoord = d3;
        d3 = Math.cos(point2.yCoord);
        // Undoes the reciprocal scaling, so the cosine below uses the same angle project used
        // first.
        point2.yCoord /= this.reciprocalScale;
        point2.xCoord = d / (this.scale * Math.cos(point2.yCoord));
        if (this.ellipsoidal) {
            point2.xCoord /= d3 * d3;
            if (Projection.mode == 0) return point2;
        }
        point2.xCoord *= d3;
        return point2;
    }
}
