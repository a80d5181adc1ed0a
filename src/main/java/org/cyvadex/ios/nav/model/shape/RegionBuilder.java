package org.cyvadex.ios.nav.model.shape;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

/**
 * Overlays closed rings of edges and finds how they meet: whether their areas overlap, the
 * stretches of outline they share ({@link Ring}) and the points where they only touch
 * ({@link Arc}). Given one ring, it finds whether the ring overlaps itself.
 */
class RegionBuilder {
    private static final double AREA_TOLERANCE = 1e-7;

    private final boolean areas;
    private final List<Ring> rings = new ArrayList<Ring>();
    private final List<Arc> arcs = new ArrayList<Arc>();

    /** A piece of outline two edges share, running in the direction of the first ring's edge. */
    private static final class Piece {
        final LineSegment segment, left, right;

        Piece(LineSegment segment, LineSegment left, LineSegment right) {
            this.segment = segment;
            this.left = left;
            this.right = right;
        }
    }

    /**
     * Overlays two closed rings.
     *
     * @param left   the edges of the first ring
     * @param right  the edges of the second ring
     * @param strict when true, points where edges only touch count as overlap too
     * @param single when true, each ring is only checked against itself
     */
    RegionBuilder(LineSegment[] left, LineSegment[] right, boolean strict, boolean single) {
        if (single) {
            areas = overlapsItself(left, strict) || overlapsItself(right, strict);
            return;
        }
        areas = overlapArea(left, right);
        final List<Piece> pieces = new ArrayList<Piece>();
        final List<Arc> touches = new ArrayList<Arc>();
        for (LineSegment l : left) {
            for (LineSegment r : right) {
                final Intersection in = l.intersect(r);
                if (in.getOverlap() != null) {
                    pieces.add(new Piece(in.getOverlap(), l, r));
                } else if (in.getSecondPoint() != null) {
                    touches.add(new Arc(in.getSecondPoint(), l, r));
                }
            }
        }
        buildRings(pieces);
        for (Arc touch : touches) {
            if (!onRing(touch.getCurve()) && !isArc(touch.getCurve())) {
                arcs.add(touch);
            }
        }
    }

    /**
     * Checks one closed ring against itself.
     *
     * @param edges  the edges of the ring
     * @param strict when true, points where edges only touch count as overlap too
     * @param single when true, the ring is only checked against itself
     */
    RegionBuilder(LineSegment[] edges, boolean strict, boolean single) {
        this(edges, new LineSegment[0], strict, true);
    }

    private static boolean overlapsItself(LineSegment[] edges, boolean strict) {
        final int n = edges.length;
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                final boolean adjacent = j == i + 1 || (i == 0 && j == n - 1);
                final Intersection in;
                try {
                    in = edges[i].intersect(edges[j]);
                } catch (IllegalStateException e) {
                    return true;
                }
                if (in.getOverlap() != null || (!adjacent && in.getPoint() != null)
                        || (strict && !adjacent && in.getSecondPoint() != null)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean overlapArea(LineSegment[] left, LineSegment[] right) {
        try {
            return polygon(left).intersection(polygon(right)).getArea() > AREA_TOLERANCE;
        } catch (RuntimeException e) {
            // the rings cross themselves; their areas cannot be told apart
            return true;
        }
    }

    private static Polygon polygon(LineSegment[] edges) {
        final Coordinate[] coordinates = new Coordinate[edges.length + 1];
        for (int i = 0; i < edges.length; i++) {
            coordinates[i] = new Coordinate(edges[i].start.getX(), edges[i].start.getY());
        }
        coordinates[edges.length] = coordinates[0];
        return GeometryUtil.getFactory().createPolygon(GeometryUtil.getFactory().createLinearRing(coordinates),
                new LinearRing[0]);
    }

    /** Links the shared pieces end to start into stretches. */
    private void buildRings(List<Piece> pieces) {
        final List<Piece> left = new ArrayList<Piece>(pieces);
        while (!left.isEmpty()) {
            Piece first = left.get(0);
            for (Piece p : left) {
                if (predecessor(p, left) == null) {
                    first = p;
                    break;
                }
            }
            left.remove(first);
            final List<Piece> chain = new ArrayList<Piece>();
            chain.add(first);
            Piece next;
            while ((next = successor(chain.get(chain.size() - 1), left)) != null) {
                left.remove(next);
                chain.add(next);
            }
            final List<LineSegment> path = new ArrayList<LineSegment>();
            final Set<LineSegment> startEnds = new LinkedHashSet<LineSegment>();
            final Set<LineSegment> endEnds = new LinkedHashSet<LineSegment>();
            for (Piece p : chain) {
                path.add(p.segment);
                startEnds.add(p.left);
                endEnds.add(p.right);
            }
            final Piece last = chain.get(chain.size() - 1);
            rings.add(new Ring(path, startEnds.toArray(new LineSegment[0]), endEnds.toArray(new LineSegment[0]),
                    first.left, last.left, first.right, last.right));
        }
    }

    private static Piece predecessor(Piece piece, List<Piece> pieces) {
        for (Piece p : pieces) {
            if (p != piece && p.segment.endsAt(piece.segment.start)) {
                return p;
            }
        }
        return null;
    }

    private static Piece successor(Piece piece, List<Piece> pieces) {
        for (Piece p : pieces) {
            if (p != piece && p.segment.startsAt(piece.segment.end)) {
                return p;
            }
        }
        return null;
    }

    private boolean onRing(Vector2 point) {
        for (Ring ring : rings) {
            for (LineSegment s : ring.getStartEnds()) {
                if (s.contains(point)) {
                    for (LineSegment t : ring.getEndEnds()) {
                        if (t.contains(point)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean isArc(Vector2 point) {
        for (Arc arc : arcs) {
            if (arc.getCurve().approxEquals(point)) {
                return true;
            }
        }
        return false;
    }

    /** @return true if the areas of the rings overlap (or the single ring overlaps itself) */
    boolean hasAreas() {
        return areas;
    }

    /** @return true if the rings share a stretch of outline or touch */
    boolean hasEdges() {
        return !rings.isEmpty() || !arcs.isEmpty();
    }

    /** @return true if the rings share more than one stretch of outline */
    boolean hasMultipleRings() {
        return rings.size() > 1;
    }

    /** @return the shared stretches of outline */
    Ring[] getRings() {
        return rings.toArray(new Ring[0]);
    }

    /** @return the points where the rings only touch */
    Arc[] getArcs() {
        return arcs.toArray(new Arc[0]);
    }
}
