/*
 * Records the result of intersecting one LineSegment with another: the two segments, the crossing
 * and touching flags, and at most one of an interior point, an endpoint contact point
 * (secondPoint) or an overlapping segment. LineSegment.intersect builds these objects. The
 * constructor runs validate before returning, so every instance that exists meets its rules.
 * Callers read the outcome through the getters.
 */
package org.cyvadex.ios.nav.model.shape;

public class Intersection {
    private final LineSegment self;
    private final LineSegment other;
    private final boolean crossing;
    private final boolean touching;
    private final Vector2 point;
    private final Vector2 secondPoint;
    private final LineSegment overlap;

    public Intersection(LineSegment self, LineSegment other, boolean crossing, boolean touching, Vector2 point, Vector2 secondPoint, LineSegment overlap) {
        this.self = self;
        this.other = other;
        this.crossing = crossing;
        this.touching = touching;
        this.point = point;
        this.secondPoint = secondPoint;
        this.overlap = overlap;
        validate();
    }

    private void validate() {
        // A result with either flag set must have no interior point, and such a result fails with
        // IllegalArgumentException; secondPoint or overlap may still come with the flags.
        if (crossing) {
            if (point != null) {
                throw new IllegalArgumentException();
            }
        }
        if (touching) {
            if (point != null) {
                throw new IllegalArgumentException();
            }
        }

        // Counts the non-null results. Point, secondPoint and overlap exclude one another, so two
        // or more of them fail with IllegalStateException. All three may be null, which reports no
        // shared point.
        int n = 0;
        if (point != null) {
            n++;
        }
        if (secondPoint != null) {
            n++;
        }
        if (overlap != null) {
            n++;
        }
        if (n > 1) throw new IllegalStateException();
    }

    public Vector2 getPoint() {
        return point;
    }

    public LineSegment getOverlap() {
        return overlap;
    }

    public LineSegment getSelf() {
        return self;
    }

    public LineSegment getOther() {
        return other;
    }

    public Vector2 getSecondPoint() {
        return secondPoint;
    }
}
