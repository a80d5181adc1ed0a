/*
 * Shape made of a 2D outline extruded over the inclusive height range lowZ..highZ. The range
 * defaults to the full int range, so a shape with no range set covers every z. Subclasses supply
 * the outline through toPolygon and a 2D point test, and this class adds the z filter for
 * containment and intersection.
 */
package org.cyvadex.ios.nav.model.shape;

import org.cyvadex.ios.nav.pos.Point2D;
import org.cyvadex.ios.nav.pos.Point3D;

/**
 * Defines a geometric shape with a height range.<BR>
 * Package: org.cyvadex.ios.nav.model.shape<BR>
 *
 * @see Polygon2DH
 * @see Point2D
 */
public abstract class Shape2DH extends Shape {

    private static final long serialVersionUID = 1;

    protected int lowZ = Integer.MIN_VALUE, highZ = Integer.MAX_VALUE;

    public final int getHighZ() {
        return highZ;
    }

    public abstract Polygon2DH toPolygon();

    @Override
    public boolean intersects(Shape shape) {
        if (shape instanceof Shape2DH) {
            Shape2DH s = (Shape2DH) shape;
            // Both ranges are inclusive, so [0,5] and [5,9] share z=5 and go on to the polygon
            // test, while [0,4] and [5,9] return false here.
            if (lowZ > s.highZ || s.lowZ > highZ) return false;
            return toPolygon().toClipPolygon().intersects(s.toPolygon().toClipPolygon());
        } else
            return super.intersects(shape);
    }

    public abstract boolean containsPoint(Point2D point);

    @Override
    public final boolean contains(Point3D point) {
        if (!(point.z >= this.lowZ && point.z <= this.highZ)) return false;
        return containsPoint(point);
    }

    @Override
    public int getMaxZ() {
        return highZ;
    }

    @Override
    public int getMinZ() {
        return lowZ;
    }

    /**
     * The values are stored unchecked, and if lowZ > highZ then contains rejects every point.
     */
    public final void setRange(int lowZ, int highZ) {
        this.lowZ = lowZ;
        this.highZ = highZ;
    }

    public final int getLowZ() {
        return lowZ;
    }
}
