package org.cyvadex.ios.nav.model.shape;

/**
 * A point where two rings touch without sharing a stretch of their outlines.
 */
class Arc {
    private final Vector2 curve;
    private final LineSegment leftStart;
    private final LineSegment rightStart;

    Arc(Vector2 curve, LineSegment leftStart, LineSegment rightStart) {
        this.curve = curve;
        this.leftStart = leftStart;
        this.rightStart = rightStart;
    }

    /** @return the touching point */
    Vector2 getCurve() {
        return curve;
    }

    /** @return the edge of the first ring through the touching point */
    LineSegment getLeftStart() {
        return leftStart;
    }

    /** @return the edge of the second ring through the touching point */
    LineSegment getRightStart() {
        return rightStart;
    }
}
