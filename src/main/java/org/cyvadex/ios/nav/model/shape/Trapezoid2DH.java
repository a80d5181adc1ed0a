/*
 * Shape2DH whose outline is a stored vertex array. Its bounds and point tests rebuild a Polygon2DH
 * on each call, copying the height range and the site into it.
 */
package org.cyvadex.ios.nav.model.shape;

import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Point2D;

/**
 * Defines a trapezoid shape with a height range.<BR>
 * Package: org.cyvadex.ios.nav.model.shape<BR>
 *
 * @see Polygon2DH
 * @see Point2D
 */
public class Trapezoid2DH extends Shape2DH {

    private static final long serialVersionUID = 1;

    private Point2D[] vertices;

    public Trapezoid2DH() {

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
        Polygon2DH polygon = new Polygon2DH(vertices);
        polygon.highZ = highZ;
        polygon.lowZ = lowZ;
        Site site = getSite();
        // No polygon is built without a site, so getBounds and containsPoint also throw
        // IllegalStateException until a site is set.
        if (site == null) throw new IllegalStateException();
        polygon.setSite(site);
        return polygon;
    }

}
