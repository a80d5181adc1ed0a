package org.cyvadex.ios.nav.model.shape;

import java.util.List;

/**
 * A stretch of outline two rings share: consecutive pieces of their edges that lie on each
 * other, running in the direction of the first ring.
 */
class Ring {
    private final List<LineSegment> path;
    private final LineSegment[] startEnds;
    private final LineSegment[] endEnds;
    private final LineSegment leftStart, leftEnd, rightStart, rightEnd;

    Ring(List<LineSegment> path, LineSegment[] startEnds, LineSegment[] endEnds,
         LineSegment leftStart, LineSegment leftEnd, LineSegment rightStart, LineSegment rightEnd) {
        this.path = path;
        this.startEnds = startEnds;
        this.endEnds = endEnds;
        this.leftStart = leftStart;
        this.leftEnd = leftEnd;
        this.rightStart = rightStart;
        this.rightEnd = rightEnd;
    }

    /** @return the shared stretch as an open contour */
    Contour toPath() throws ShapeException {
        return new Contour(path.toArray(new LineSegment[0]));
    }

    /** @return the edges of the first ring that lie on the stretch */
    LineSegment[] getStartEnds() {
        return startEnds;
    }

    /** @return the edges of the second ring that lie on the stretch */
    LineSegment[] getEndEnds() {
        return endEnds;
    }

    /** @return the edge of the first ring holding the start of the stretch */
    LineSegment getLeftStart() {
        return leftStart;
    }

    /** @return the edge of the first ring holding the end of the stretch */
    LineSegment getLeftEnd() {
        return leftEnd;
    }

    /** @return the edge of the second ring holding the start of the stretch */
    LineSegment getRightStart() {
        return rightStart;
    }

    /** @return the edge of the second ring holding the end of the stretch */
    LineSegment getRightEnd() {
        return rightEnd;
    }
}
