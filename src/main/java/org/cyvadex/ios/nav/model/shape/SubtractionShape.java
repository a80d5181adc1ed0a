/*
 * Composite shape whose region is a base shape with its sub shapes cut out. Bounds and z range
 * come from the base alone. Setting a site passes it down to the base and to every sub shape.
 */
package org.cyvadex.ios.nav.model.shape;

import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Point3D;

/**
 * Defines a shape made of a base shape minus its sub shapes.<BR>
 * Package: org.cyvadex.ios.nav.model.shape<BR>
 */
public class SubtractionShape extends AbstractCompositeShape {

    private static final long serialVersionUID = 1;

    private static final String message = read("");

    private Shape baseShape;

    private Shape[] subShapes;

    /* Decodes an obfuscated string literal. */
    private static String read(String text) {
        char[] chars = text.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int m = n % 5;
            chars[n] = (char) (chars[n] ^ (m == 0 ? 14 : m == 1 ? 33 : m == 2 ? 102 : m == 3 ? 124 : 21));
        }
        return new String(chars).intern();
    }

    @Override
    public final Box2DH getBounds() {
        return baseShape.getBounds();
    }

    @Override
    public final void setSite(Site site) {
        Site oldSite = getSite();
        super.setSite(site);
        // This is a reference comparison, so the children are updated only when a different Site
        // object is passed in, and a null site is passed on too.
        if (site != oldSite) {
            baseShape.setSite(site);
            for (int n = 0; n < subShapes.length; n++) subShapes[n].setSite(site);
        }
    }

    @Override
    public final boolean intersects(Shape shape) {
        // Only disjoint bounds give a definite false, and any overlap throws an
        // IllegalStateException instead of returning an answer.
        if (getBounds().overlaps(shape.getBounds())) throw new IllegalStateException(message);
        return false;
    }

    @Override
    public final boolean contains(Point3D point) {
        // A point counts only if it lies in the base and in none of the sub shapes, so a point
        // inside the base and inside subShapes[1] gives false.
        if (!baseShape.contains(point)) return false;
        for (int n = 0; n < subShapes.length; n++) {
            if (subShapes[n].contains(point)) return false;
        }
        return true;
    }

    @Override
    public final int getMaxZ() {
        return baseShape.getMaxZ();
    }

    @Override
    public final int getMinZ() {
        return baseShape.getMinZ();
    }
}
