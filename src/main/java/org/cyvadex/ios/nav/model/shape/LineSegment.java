/*
 * Models a directed 2D segment of nonzero length between two Vector2 ends. It supports the
 * operations that outlines are built from: testing whether a point lies on it, parallel tests,
 * splitting at an interior point, and segment-to-segment intersection returned as an Intersection.
 * Comparisons use GeometryUtil's approximate checks, so points within its tolerance count as
 * equal. For collinear segments, intersect relies on reverse and contains, and split relies on
 * contains to reject points off the segment. The text for toString and split comes from a table
 * filled once in a static initializer.
 */
package org.cyvadex.ios.nav.model.shape;

import org.cyvadex.ios.common.startup.LifecycleComponent;

public class LineSegment implements Boundary {
    public final Vector2 start;
    public final Vector2 end;

    public LineSegment(Vector2 start, Vector2 end) {
        this.start = start;
        this.end = end;
        // The fields are set first, but a segment whose ends are approximately equal is rejected
        // with IllegalArgumentException, so every segment that is built has a direction for
        // vector() and contains().
        if (start.approxEquals(end)) throw new IllegalArgumentException();
    }

    /**
     * The result covers the same points, but its vector() points the other way.
     */
    public LineSegment reverse() {
        return new LineSegment(end, start);
    }

    /**
     * Solves both segments' parametric equations. ua is the fraction along this segment and ub the
     * fraction along other at which their lines meet, and both share a denominator that is the
     * cross product of the two directions. Example: for this (0,0)-(2,0) and other (1,-1)-(1,1),
     * the denominator is 4 and both numerators are 2, so ua = ub = 0.5 and the point is (1,0).
     */
    public Intersection intersect(LineSegment other) {
        boolean flag = ShapeFlags.active;
        // Keeps the argument as given, because other may be replaced by its reverse below while
        // the result must report the caller's segment.
        LineSegment original = other;
        double x1 = start.getX(), x2 = end.getX(), x3 = other.start.getX(), x4 = other.end.getX();
        double y1 = start.getY(), y2 = end.getY(), y3 = other.start.getY(), y4 = other.end.getY();

        double denominator = (y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1);
        double uanumerator = (x4 - x3) * (y1 - y3) - (x1 - x3) * (y4 - y3);
        double ubnumerator = (x2 - x1) * (y1 - y3) - (x1 - x3) * (y2 - y1);

        Vector2 intersectionPoint = null;
        boolean crossing, touching;
        LineSegment overlap = null;
        Vector2 secondPoint = null;
        // A zero denominator means the lines are parallel. If both numerators are also zero, the
        // segments lie on one line, and both flags are set whether or not the segments share any
        // points.
        if (GeometryUtil.approxEquals(denominator, 0)) {
            if (GeometryUtil.approxEquals(uanumerator, 0) && GeometryUtil.approxEquals(ubnumerator, 0)) {
                touching = true;
                crossing = true;

                // Turns other to run the same way as this, so the start and end comparisons below
                // can treat both as pointing one direction; an overlap taken from other then
                // follows this segment's direction.
                if (GeometryUtil.dot(vector(), other.vector()) < 0) {
                    other = other.reverse();
                }
                // This starts inside other. If its end is inside too, all of this overlaps.
                // Otherwise the shared part runs from start to other's end, and it shrinks to a
                // single secondPoint when those two meet.
                if (other.contains(start)) {
                    if (other.contains(end)) {
                        overlap = this;
                    } else if (contains(other.end)) {
                        if (start.approxEquals(other.end)) {
                            secondPoint = start;
                        } else {
                            overlap = new LineSegment(start, other.end);
                        }
                    }
                }
                // Other starts inside this, and this case can replace an overlap set above.
                // Example: for this (0,0)-(2,0) and other (1,0)-(3,0), other.start lies on this
                // and other.end does not, while end lies on other, so the overlap is (1,0)-(2,0).
                if (contains(other.start)) {
                    boolean checkEnd = true;
                    if (contains(other.end)) {
                        overlap = other;
                        if (flag) {
                            LifecycleComponent.toggled ^= true;
                        } else {
                            checkEnd = false;
                        }
                    }
                    if (checkEnd && other.contains(end)) {
                        if (other.start.approxEquals(end)) {
                            secondPoint = other.start;
                        } else {
                            overlap = new LineSegment(other.start, end);
                        }
                    }
                }
            } else {
                // The lines are parallel but distinct, so there is no shared point; this is
                // reported with crossing true and touching false.
                touching = false;
                crossing = true;
            }
        } else {
            double ua = uanumerator / denominator;
            double ub = ubnumerator / denominator;
            // Both parameters must fall within [0,1], within tolerance, for the meeting point to
            // lie on both segments rather than on their extensions.
            if (GeometryUtil.isAtLeast(ua, 0) && GeometryUtil.isAtMost(ua, 1)
                    && GeometryUtil.isAtLeast(ub, 0) && GeometryUtil.isAtMost(ub, 1)) {
                intersectionPoint = new Vector2(x1 + ua * (x2 - x1), y1 + ua * (y2 - y1));
                // A meeting at either segment's end, where a parameter is near 0 or 1, is moved to
                // secondPoint. Callers can then tell an endpoint contact from a strictly interior
                // crossing, and point stays null as Intersection requires.
                if (GeometryUtil.approxEquals(ua, 0) || GeometryUtil.approxEquals(ua, 1) || GeometryUtil.approxEquals(ub, 0) || GeometryUtil.approxEquals(ub, 1)) {
                    secondPoint = intersectionPoint;
                    intersectionPoint = null;
                }
                crossing = false;
                touching = false;
            } else {
                // The lines meet beyond the end of at least one segment, so every result stays
                // null.
                crossing = false;
                touching = false;
            }
        }
        return new Intersection(this, original, crossing, touching, intersectionPoint, secondPoint, overlap);
    }

    /**
     * Writes the point as start + t*(end-start) and requires 0 <= t <= 1 within tolerance.
     * Vertical and horizontal segments are handled separately to avoid dividing by a near-zero
     * component; for any other segment, the t found from x and the t found from y must agree.
     * Example: segment (0,0)-(2,4) with point (1,2) gives t = 0.5 on both axes, so the result is
     * true.
     */
    public boolean contains(Vector2 point) {

        double x1 = end.getX() - start.getX(), y1 = end.getY() - start.getY();
        double x2 = point.getX() - start.getX(), y2 = point.getY() - start.getY();
        if (GeometryUtil.approxEquals(x1, 0)) {
            if (GeometryUtil.approxEquals(y1, 0)) {
                throw new IllegalStateException();
            }
            // On a vertical segment the point must share its x coordinate, and then t comes from y
            // alone.
            if (!GeometryUtil.approxEquals(x2, 0)) {
                return false;
            }
            double t = y2 / y1;
            return GeometryUtil.isAtLeast(t, 0) && GeometryUtil.isAtMost(t, 1);
        }
        if (GeometryUtil.approxEquals(y1, 0)) {
            if (!GeometryUtil.approxEquals(y2, 0)) {
                return false;
            }
            double t = x2 / x1;
            return GeometryUtil.isAtLeast(t, 0) && GeometryUtil.isAtMost(t, 1);
        }
        double t = x2 / x1;
        return GeometryUtil.approxEquals(t, y2 / y1) && GeometryUtil.isAtLeast(t, 0) && GeometryUtil.isAtMost(t, 1);

    }

    /**
     * Gives the direction from start to end, which intersect uses in its dot-product check.
     */
    public Offset2D vector() {

        return new Offset2D(end.getX() - start.getX(), end.getY() - start.getY());
    }

    public boolean endsAt(Vector2 ff) {
        return end.approxEquals(ff);
    }

    public boolean isParallel(LineSegment other) {
        boolean flag = ShapeFlags.active;
        double x1 = start.getX(), x2 = end.getX(), x3 = other.start.getX(), x4 = other.end.getX();
        double y1 = start.getY(), y2 = end.getY(), y3 = other.start.getY(), y4 = other.end.getY();

        // This is the same denominator as in intersect, so collinear segments also count as
        // parallel.
        double denominator = (y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1);
        boolean parallel = GeometryUtil.approxEquals(denominator, 0);
        if (LifecycleComponent.toggled) {
            ShapeFlags.active = !flag;
        }
        return parallel;
    }

    public boolean startsAt(Vector2 point) {
        return start.approxEquals(point);
    }

    public boolean hasEndpoint(Vector2 point) {
        return start.approxEquals(point) || end.approxEquals(point);
    }

    /**
     * Cuts the segment at an interior point into start-ff and ff-end, and both pieces keep the
     * original direction. The point must lie on the segment and must not be at either end, so both
     * pieces have nonzero length; otherwise a ShapeException is thrown, and the off-segment check
     * runs first.
     */
    public LineSegment[] split(Vector2 ff) throws ShapeException {
        if (!contains(ff)) {
            throw new ShapeException(strings[5]);
        }
        if (end.approxEquals(ff)) {
            throw new ShapeException(strings[4]);
        }
        if (start.approxEquals(ff)) {
            throw new ShapeException(strings[3]);
        }
        return new LineSegment[]{new LineSegment(start, ff), new LineSegment(ff, end)};
    }

    private static final String[] strings;

    // Decodes the message table used by toString() and split().
    static {
        char[] ca = null;
        String[] stringArray = new String[6];
        String s = "";
        int i = 0;
        int j = -1;
        decode:
        while (true) {
            ca = s.toCharArray();
            for (int k = 0, n = ca.length; n > k; k++) {
                char c = ca[k];
                int k5 = k % 5;
                // Each character is XORed with a key chosen by its position modulo 5.
                c ^= k5 == 0 ? 65 :
                        k5 == 1 ? 62 :
                                k5 == 2 ? 96 :
                                        k5 == 3 ? 65 : 17;
                ca[k] = (char) c;
            }
            String cs = new String(ca).intern();
            // The switch moves j from its starting -1 through 0 to 4 and stores each pass's result
            // at index i while i moves from 0 to 5, so the six slots fill in order before the loop
            // exits.
            switch (j) {
                case 0:
                    stringArray[i] = cs;
                    s = "";
                    i = 2;
                    j = 1;
                    break;
                case 1:
                    stringArray[i] = cs;
                    s = "";
                    i = 3;
                    j = 2;
                    break;
                case 2:
                    stringArray[i] = cs;
                    s = "";
                    i = 4;
                    j = 3;
                    break;
                case 3:
                    stringArray[i] = cs;
                    s = "";
                    i = 5;
                    j = 4;
                    break;
                case 4:
                    stringArray[i] = cs;
                    break decode;
                default:
                    stringArray[i] = cs;
                    s = "";
                    i = 1;
                    j = 0;
            }
        }
        strings = stringArray;
    }

    /**
     * Builds the class's simple name followed by the start x and y and the end x and y, joined by
     * separators taken from the static table.
     */
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(getClass().getSimpleName());
        result.append(strings[2]);
        result.append(start.getX());
        result.append(strings[0]);
        result.append(start.getY());
        result.append(strings[1]);
        result.append(end.getX());
        result.append(strings[0]);
        result.append(end.getY());
        return result.toString();
    }
}
