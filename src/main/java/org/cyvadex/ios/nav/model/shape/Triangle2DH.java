/*
 * Three-vertex Shape2DH whose geometry comes from a Polygon2DH, rebuilt on every bounds or point
 * query from the three stored positions, the z range and the site.
 */
package org.cyvadex.ios.nav.model.shape;

import org.cyvadex.ios.nav.pos.Point2D;

/**
 * Defines a triangle shape with a height range.<BR>
 * Package: org.cyvadex.ios.nav.model.shape<BR>
 *
 * @see Polygon2DH
 * @see Point2D
 */
public class Triangle2DH extends Shape2DH {

    private static final long serialVersionUID = 1;

    private Point2D position1, position2, position3;

    public Triangle2DH() {

    }

    @Override
    public Box2DH getBounds() {
        return toPolygon().getBounds();
    }

    @Override
    public boolean containsPoint(Point2D point) {
        return toPolygon().containsPoint(point);
    }

    @Override
    public Polygon2DH toPolygon() {
        Point2D[] vertices = new Point2D[]{position1, position2, position3};
        Polygon2DH polygon = new Polygon2DH(vertices);
        polygon.highZ = highZ;
        polygon.lowZ = lowZ;
        // The site is copied as it is, including null, so a triangle with no site still yields a
        // polygon.
        polygon.setSite(getSite());
        return polygon;
    }
}
