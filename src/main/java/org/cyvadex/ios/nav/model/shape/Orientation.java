package org.cyvadex.ios.nav.model.shape;

/**
 * Angular order of line segments that meet at one point.
 */
final class Orientation {

    private Orientation() {
    }

    /**
     * Tells whether segment {@code c} leaves the center at an angle between {@code a} and
     * {@code b}, sweeping counterclockwise from {@code a} to {@code b}. Each segment has one end
     * at the center; its direction is taken towards its other end.
     *
     * @throws IllegalStateException if {@code c} runs along {@code a} or {@code b}, or a segment
     *                               does not end at the center
     */
    static boolean isBetween(LineSegment a, LineSegment b, Vector2 center, LineSegment c) {
        final double from = angle(a, center);
        final double to = sweep(from, angle(b, center));
        final double at = sweep(from, angle(c, center));
        if (GeometryUtil.approxEquals(at, 0) || GeometryUtil.approxEquals(at, to)
                || GeometryUtil.approxEquals(at, 2 * Math.PI)) {
            throw new IllegalStateException();
        }
        return at < to;
    }

    /** Counterclockwise angle from {@code from} to {@code to}, in [0, 2 pi). */
    private static double sweep(double from, double to) {
        double d = to - from;
        while (d < 0) {
            d += 2 * Math.PI;
        }
        return d;
    }

    private static double angle(LineSegment s, Vector2 center) {
        final Vector2 far;
        if (s.startsAt(center)) {
            far = s.end;
        } else if (s.endsAt(center)) {
            far = s.start;
        } else {
            throw new IllegalStateException();
        }
        return Math.atan2(far.getY() - center.getY(), far.getX() - center.getX());
    }
}
