/*
 * Two-component vector built from raw doubles or from a Point2D's x and y, with a check that
 * neither component is infinite or NaN.
 */
package org.cyvadex.ios.nav.model.shape;

import org.cyvadex.ios.nav.pos.Point2D;

/**
 * Defines a two-dimensional vector.<BR>
 * Package: org.cyvadex.ios.nav.model.shape<BR>
 *
 * @see Coordinate2D
 * @see GeometryUtil
 */
public class Vector2 extends Vector2Base {

    private static final String message = read("");

    /* Decodes an obfuscated string literal. */
    private static String read(String text) {
        char[] chars = text.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int m = n % 5;
            // Each character is XORed with one of five keys that cycle by index mod 5, and the
            // result is interned.
            chars[n] = (char) (chars[n] ^ (m == 0 ? 24 : m == 1 ? 113 : m == 2 ? 83 : m == 3 ? 93 : 75));
        }
        return new String(chars).intern();
    }

    public Vector2(double x, double y) {
        this.first = x;
        this.second = y;
    }

    public Vector2(Point2D pt) {
        // A null point is rejected here with an IllegalArgumentException, before getX is called on
        // it.
        if (pt == null) throw new IllegalArgumentException(message);
        this.first = pt.getX();
        this.second = pt.getY();
    }

    public final boolean isFinite() {
        return Double.isFinite(first) && Double.isFinite(second);
    }

}
