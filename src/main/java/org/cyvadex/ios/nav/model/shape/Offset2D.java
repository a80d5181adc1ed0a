package org.cyvadex.ios.nav.model.shape;

/**
 * Defines a two-dimensional offset.<BR>
 * Package: org.cyvadex.ios.nav.model.shape<BR>
 *
 * @see Coordinate2D
 * @see GeometryUtil
 */
public class Offset2D extends Vector2Base {

    public Offset2D(double x, double y) {
        this.first = x;
        this.second = y;
    }

    public final double dot(Offset2D off) {
        if(off==null) return Double.NaN;
        return GeometryUtil.dot(this, off);
    }

}
