/*
 * Base type for geometric shapes tied to a Site, each giving a bounding box, a z range and a 3D
 * point test. contains(Position3D) requires a site, rejects positions from another site, and then
 * passes the bare point to the subclass test. Intersection checks bounding boxes first.
 */
package org.cyvadex.ios.nav.model.shape;

import java.io.Serializable;

import org.cyvadex.ios.nav.model.base.Containable;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Point3D;
import org.cyvadex.ios.nav.pos.Position3D;

/**
 * Defines a geometric shape.<BR>
 * Package: org.cyvadex.ios.nav.model.shape<BR>
 */
public abstract class Shape implements Containable, Serializable {

    private static final long serialVersionUID = 1;

    public static int flags;

    private static final String message = read("");

    private Site site;

    /* Decodes an obfuscated string literal. */
    private static String read(String text) {
        char[] chars = text.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int m = n % 5;
            // Each character is XORed with one of five fixed keys chosen by its index mod 5, so
            // index 5 reuses the key of index 0, and the result is interned.
            chars[n] = (char) (chars[n] ^ (m == 0 ? 78 : m == 1 ? 28 : m == 2 ? 106 : m == 3 ? 126 : 35));
        }
        return new String(chars).intern();
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site site2) {
        this.site = site2;
    }

    /* AbstractCompositeShape subclasses overwrite this method!! */
    public boolean intersects(Shape shape) {
        // Disjoint boxes rule out any intersection, whatever the exact shapes are.
        if (!getBounds().overlaps(shape.getBounds())) return false;
        // Roles are swapped so a composite argument decides through its own override, and any
        // other pair that reaches this point throws.
        if (shape instanceof AbstractCompositeShape) return ((AbstractCompositeShape) shape).intersects(this);
        throw new IllegalStateException(message);
    }

    public abstract Box2DH getBounds();

    public abstract boolean contains(Point3D point);

    public final boolean contains(Position3D p) throws IllegalStateException {
        // Without a site the shape can't be matched to a position, so this throws instead of
        // returning false.
        if (getSite() == null) throw new IllegalStateException();
        if (!getSite().equals(p.site)) return false;
        return contains(p.toPoint3D());
    }

    public abstract int getMinZ();

    public abstract int getMaxZ();
}
