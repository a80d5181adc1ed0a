/*
 * Steps from one edge to a neighbouring edge in one of two segment arrays. Given an edge and a
 * point on it, nextEdge picks the neighbour in the primary array and prevEdge picks it in the
 * alternate array. A point at the edge's start gives the preceding edge, and a point at its end
 * gives the following edge, wrapping around the array ends. A point inside the edge returns the
 * edge itself. Edges are matched by identity, so callers must pass instances held in the arrays.
 */
package org.cyvadex.ios.nav.model.shape;

abstract class EdgeRing {
    private final LineSegment[] edges,altEdges;

    public EdgeRing(LineSegment[] edges, LineSegment[] altEdges) {
        this.edges = edges;
        this.altEdges = altEdges;
    }

    /**
     * Matches by reference, not equality; the last edge wraps to the first, and an edge absent
     * from the array raises IllegalStateException.
     */
    private LineSegment findNext(LineSegment[] edges, LineSegment segment) {
        for (int i=0; i<edges.length; i++) {
            if (segment==edges[i]) {
                if (i==edges.length - 1)
                    return edges[0];
                else
                    return edges[i + 1];
            }
        }
        throw new IllegalStateException();
    }

    /**
     * Mirrors findNext: the first edge wraps around to the last.
     */
    private LineSegment findPrev(LineSegment[] edges, LineSegment segment) {
        for (int i = 0; i < edges.length; i++) {
            if (segment == edges[i]) {
                if (i == 0)
                    return edges[edges.length - 1];
                else
                    return edges[i - 1];
            }
        }
        throw new IllegalStateException();
    }

    /**
     * Start is tested before end, so for an edge whose ends approximately coincide the preceding
     * edge is chosen.
     */
    protected LineSegment nextEdge(LineSegment target, Vector2 sector) {
        if (target.startsAt(sector))
            return findPrev(edges, target);
        else if (target.endsAt(sector))
            return findNext(edges, target);
        else if (!target.contains(sector))
            throw new IllegalStateException(strings);
        return target;
    }

    /**
     * Same case order as nextEdge, but neighbours come from altEdges, so target must be an
     * instance held in that array.
     */
    protected LineSegment prevEdge(LineSegment target, Vector2 sector) {
        if (target.startsAt(sector)) {
            return findPrev(altEdges, target);
        } else if (target.endsAt(sector)) {
            return findNext(altEdges, target);
        } else if (!target.contains(sector))
            throw new IllegalStateException(strings);
        return target;
    }


    private final static String strings;

    //decodes the error message
    static {
        char[] cs = "".toCharArray();
        for (int i = 0; cs.length > i; i++) {
            char c = cs[i];
            int mod = i % 5;
            cs[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 20 : 48 : 34 : 4 : 22));
        }
        strings = new String(cs).intern();
    }
}
