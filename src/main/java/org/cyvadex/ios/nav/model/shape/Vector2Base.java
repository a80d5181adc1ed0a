/*
 * Shared storage and behaviour for 2D vector types: two doubles exposed as x and y, the Euclidean
 * length, a text form and equality within a tolerance.
 */
package org.cyvadex.ios.nav.model.shape;

import org.cyvadex.ios.common.Statistics;

public abstract class Vector2Base implements Coordinate2D {

    public static boolean enabled;

    /**
     * The two labels are placed before the x and y values in toString, after the simple name of
     * the concrete class.
     */
    private static final String[] labels = new String[]{read(""),
            read("")};

    protected double first, second;

    /* Decodes an obfuscated string literal. */
    private static String read(String text) {
        char[] chars = text.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int m = n % 5;
            chars[n] = (char) ((m == 0 ? 74 : m == 1 ? 117 : m == 2 ? 100 : m == 3 ? 46 : 27) ^ chars[n]);
        }
        return new String(chars).intern();
    }

    @Override
    public final double getX() {
        return first;
    }

    @Override
    public final double getY() {
        return second;
    }

    public final boolean approxEquals(Coordinate2D v) {
        // The classes must match exactly, so a Vector2 and an Offset2D with the same coordinates
        // are never approxEquals.
        if (v == null || getClass() != v.getClass()) return false;
        double dis = Statistics.distance(first, second, v.getX(), v.getY());
        // The distance between the two points, not each component, is compared with zero using
        // GeometryUtil's tolerance.
        return GeometryUtil.approxEquals(dis, 0.0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        sb.append(labels[0]).append(first);
        sb.append(labels[1]).append(second);
        return sb.toString();
    }

    public final double length() {
        return Math.sqrt(first * first + second * second);
    }

}
