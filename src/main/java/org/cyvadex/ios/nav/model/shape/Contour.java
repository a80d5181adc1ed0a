package org.cyvadex.ios.nav.model.shape;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>A Contour encapsulates an orientation of a path with direction and its negative, with an implied,
 * but un-enforced assumption that the path is a set of consecutive line segments that are either closed or
 * at least touch one another.</p>
 */
public class Contour {
    private final LineSegment[] edges;

    public Contour(LineSegment[] edges) throws ShapeException {
        this(edges, true);
    }

    public Contour(LineSegment[] edges, boolean validate) throws ShapeException {
        this.edges = edges;
        if (edges.length==0)
            throw new ShapeException(strings[4]);
        if (validate) {
            //no edge may start where it ends
            for (int i=0; i<edges.length; i++) {
                if (edges[i].end.approxEquals(edges[i].start))
                    throw new ShapeException(strings[6]);
            }
            for (int i=0; i<edges.length - 1; i++) {
                if (!edges[i].end.approxEquals(edges[i + 1].start))
                    throw new ShapeException(strings[5]);
            }
        }
    }

    private static int indexOf(LineSegment edge, LineSegment[] edges) {
        for (int i=0; i<edges.length; i++)
            if (edges[i]==edge)
                return i;
        return -1;
    }

    /**
     * Generates a new counterclockwise contour from this one where the given coordinate
     * has been introduced to further break down the edges. This is useful in creating intersection
     * or tangential shapes real or imagined.
     * @param startSector The splitting coordinate around which the breakdown takes place
     * @param first the line segment that contains the breakdown coordinate
     * @return a new counterclockwise contour
     * @throws ShapeException on illegal start and ends
     */
    private Contour extendAt(Vector2 startSector, LineSegment first) throws ShapeException {
        if ( ! first.contains(startSector))
            throw new ShapeException(strings[12]);
        LineSegment[] edges=this.edges;
        int begin = indexOf(first, edges);
        if (begin==-1)
            throw new ShapeException(strings[11]);
        List<LineSegment> segments = new ArrayList<LineSegment>();

        //starting with the sector following the first edge..
        int i= begin + 1;
        do {
            if (i==edges.length) {
                i=0;
                continue;//this also works with the zero length single edged shape!
            }
            segments.add(edges[i]);
            i++;//it is important that the from and through are not the same segment. Hence the i increment
            //after the first possible iteration
        } while (i!=begin);
        //we went all the way around

        if (first.endsAt(startSector) )
            segments.add(first);
        else if (first.startsAt(startSector) )
            segments.add(0, first);
        else {
            try {//there are only three cases topologically to consider
                final LineSegment[] split = first.split(startSector);
                segments.add(split[0]);
                segments.add(0, split[1]);
            } catch (ShapeException e) {
                throw new IllegalStateException();//impossible
            }
        }
        return new Contour(segments.toArray(new LineSegment[0]));
    }

    /**
     * Attempts to create a clean CCW edge ring from a pair of rings that may touch or overlap.
     * @param severedRing the severed ring realigned to this
     * @param edges the start to end edges on the severedRing representing where this shape lands
     * @param from the edge where the surgery begins
     * @param through the edge where the surgery ends
     * @return the sought definition
     * @throws ShapeException on a variety of invalid cases
     */
    private Contour spliceWith(Contour severedRing, LineSegment[] edges, LineSegment from, LineSegment through) throws ShapeException {
        if (this.edges.length<=2)
            throw new IllegalStateException();
        if (!isClosed())
            throw new ShapeException(strings[3]);
        if (severedRing.isClosed())
            throw new ShapeException(strings[2]);
        final LineSegment[] thisEdges=this.edges;
        final LineSegment[] thatEdges=severedRing.getEdges();
        int firstIndex=-1, lastIndex=-1;
        for (int i=0; i<thisEdges.length; i++) {
            if (thisEdges[i]==from)
                firstIndex=i;
            if (thisEdges[i]==through)
                lastIndex=i;
        }
        if (firstIndex==-1)
            throw new ShapeException(strings[1]);
        if (lastIndex==-1)
            throw new ShapeException(strings[0]);
        boolean coOriented = infer(edges, firstIndex, lastIndex, thisEdges, thatEdges);
        List<LineSegment> result = new ArrayList<LineSegment>();
        int i;
        //finish this contour first
        if (coOriented) {
            //so that we start with the next sector
            i= lastIndex + 1;
            if (lastIndex<firstIndex) {
                while (i<firstIndex)
                    result.add(thisEdges[i++]);
            } else {
                while (i<thisEdges.length)
                    result.add(thisEdges[i++]);
                i=0;
                while (i<firstIndex)
                    result.add(thisEdges[i++]);
            }
        } else {
            i=firstIndex;
            if (firstIndex<lastIndex) {
                i++;
                while (i<lastIndex)
                    result.add(thisEdges[i++]);
            } else {
                i++;
                while (i<thisEdges.length)
                    result.add(thisEdges[i++]);
                i=0;
                while (i<lastIndex)
                    result.add(thisEdges[i++]);
            }
        }
        //add the pieces of the from and through edges that reach the severed ring's ends
        Vector2 sector = severedRing.getStartSector();
        if (coOriented) {
            if (!sector.approxEquals(from.start))
                result.add(from.split(severedRing.getStartSector())[0]);
            if (!severedRing.getEndSector().approxEquals(through.end))
                result.add(0, through.split(severedRing.getEndSector())[1]);
        } else {
            if (!sector.approxEquals(from.end))
                result.add(0, from.split(severedRing.getStartSector())[1]);
            if (!severedRing.getEndSector().approxEquals(through.start))
                result.add(through.split(severedRing.getEndSector())[0]);
        }
        return new Contour(result.toArray(new LineSegment[0]));
    }

    private boolean infer(LineSegment[] edges, int firstIndex, int lastIndex, LineSegment[] thisEdges, LineSegment[] edges2) {
        if (firstIndex==lastIndex)
            return GeometryUtil.dot(edges2[0].vector(), thisEdges[firstIndex].vector())>0d;
        return indexOf(thisEdges[firstIndex + 1==thisEdges.length ? 0 : firstIndex + 1], edges)!=-1;
    }

    /**
     * Creates a new Contour from this one with reversed edges. Caution not to call on a segment having
     * closed contours or for only one segment
     * @return the alternative orientation of the ring
     */
    public Contour reverse() {
        final LineSegment[] rev = new LineSegment[edges.length];
        for (int i=0; i<rev.length; i++)
            rev[i]=edges[edges.length - 1 - i].reverse();
        try {
            return new Contour(rev, false);
        } catch (ShapeException e) {
            throw new IllegalStateException();
        }
    }

    /**
     * <p>Attempts to create a single clockwise area combining this and the other contour factoring in
     * that the contours may or may not overlap or touch, but must share a common single line</p>
     * <p>There are two cases: The two edges are closed in which case the shared segment must not only be easily detectable,
     * they must butt end up to it.</p>
     * <p>In the more common case where one or both points is open, this contour may be terminated at any
     * point along the other directionally, in which case combination equates to concatenation. We start
     * at the share point of the other edge that has the shortest distance to this beginning and continue
     * through this edge and end with the other edge from the end point to the share terminating sector</p>
     *
     * @param other The other ring
     * @return an encompassing ring representing the union of the two edges
     * @throws ShapeException if there was not a single common edge or conflicts with self overlaps were
     * discovered
     */
    public Contour combine(Contour other) throws ShapeException {
        if (isClosed() && other.isClosed()) {
            final Vector2 mutualSector = getStartSector();
            if (!mutualSector.approxEquals(other.getStartSector()))
                throw new ShapeException(strings[7]);
            try {
                boolean startsFurtherAlong = Orientation.isBetween(getFirst(), other.getLast(), getStartSector(), getLast());
                boolean otherStartsFurtherAlong = Orientation.isBetween(getFirst(), other.getLast(), getStartSector(), other.getFirst());
                if (startsFurtherAlong ^ otherStartsFurtherAlong)
                    other = other.reverse();
                return concat(other);
            } catch (IllegalStateException e) {//it is possible that the other is a CW ccw polygon and this a legit less encompassing CW ccw polygon
                final Contour one = concat(other);//We generate both combos
                if (one.hasSelfOverlap()) {
                    final Contour two = other.concat(this); //or either as one must be legit
                    if (two.hasSelfOverlap())
                        throw new IllegalStateException();
                    else
                        return two;
                } else
                    return one;
            }
        } else {
            final Vector2 mutualSector = getEndSector();
            if (mutualSector.approxEquals(other.getStartSector()))
                return concat(other);
            else if (mutualSector.approxEquals(other.getEndSector()))
                return concat(other.reverse());
            else
                throw new ShapeException(strings[7]);
        }
    }

    private Contour concat(Contour other) {//we assume non conflicting lines, i.e. rings
        final LineSegment[] thisRing=edges;
        final LineSegment[] union = new LineSegment[thisRing.length + other.edges.length];
        System.arraycopy(thisRing, 0, union, 0, thisRing.length);
        System.arraycopy(other.edges, 0, union, edges.length, other.edges.length);
        try {
            return new Contour(union, false);
        } catch (ShapeException e) {
            e.printStackTrace();
            throw new IllegalStateException();//impossible
        }
    }

    /**
     * <p>Attempts to create a single clockwise area combining this and the other contour factoring in
     * that the edges may or may not overlap or touch, but must share a single line</p>
     * <p>There are two cases: The two edges are closed in which case the shared segment must not only be easily detectable,
     * they must butt end up to it.</p>
     * <p>In the more common case where one or both points is open, this contour may be terminated at any
     * point along the other directionally, in which case combination equates to concatenation. We start
     * at the share point of the other edge that has the shortest distance to this beginning and continue
     * through this edge and end with the other edge from the end point to the share terminating sector</p>
     *
     * @param other The other ring
     * @param rings_only when false, merged components forming multiple rings are rejected
     * @return an encompassing ring representing the union of the two edges
     * @throws ShapeException if there was not a single common edge or conflicts with self overlaps were
     * discovered
     */
    public Contour union(Contour other, boolean rings_only) throws ShapeException {
        return computeUnion(other, rings_only);
    }

    private Contour computeUnion(Contour other, boolean rings_only) throws ShapeException {
        if (!isClosed() || !other.isClosed())
            throw new ShapeException(strings[3]);
        Contour result;
        Contour mid1;
        final LineSegment[] thisEdges=getEdges();
        LineSegment[] edges = other.getEdges();
        RegionBuilder rb = new RegionBuilder(thisEdges, edges, false, false);
        if (rb.hasAreas())
            throw new ShapeException(strings[10]);
        if (!rb.hasEdges())
            throw new ShapeException(strings[9]);
        if (!rings_only && rb.hasMultipleRings())
            throw new ShapeException(strings[8]);
        Ring[] rings;
        Contour ring2;//ring equivalent of other wrt to ring1
        if ((rings=rb.getRings()).length>0) {
            final Ring ring = rings[0];
            ring2 = ring.toPath();
            mid1 = spliceWith(ring2, ring.getStartEnds(), ring.getLeftStart(), ring.getLeftEnd());
            //a single connected region
            result = other.spliceWith(ring2, ring.getEndEnds(), ring.getRightStart(), ring.getRightEnd());
        } else {
            final Arc arc = rb.getArcs()[0];
            final Vector2 center = arc.getCurve();
            mid1 = extendAt(center, arc.getLeftStart());
            result = other.extendAt(center, arc.getRightStart());
        }
        result = mid1.combine(result);
        return result;
    }

    public Vector2 getEndSector() {
        return getLast().end;
    }

    public LineSegment getLast() {
        final LineSegment[] edges=getEdges();
        return edges[edges.length - 1];
    }

    public LineSegment[] getEdges() {
        return edges;
    }

    public Vector2 getStartSector() {
        return getFirst().start;
    }

    public LineSegment getFirst() {
        return edges[0];
    }

    public boolean isClosed() {
        return getStartSector().approxEquals(getEndSector());
    }

    public boolean hasSelfOverlap() throws ShapeException {
        if (!isClosed())
            throw new ShapeException(strings[3]);
        RegionBuilder rb = new RegionBuilder(edges, false, true);
        return rb.hasAreas();
    }

    private final static String[] strings;

    //decodes the message table
    static {
        String[] decoded = new String[13];
        for (int index = 0; index < decoded.length; index++) {
            char[] cs = "".toCharArray();
            for (int pos = 0; cs.length > pos; pos++) {
                char c = cs[pos];
                int mod = pos % 5;
                cs[pos] = ((char) ((mod != 0
                                    ? (mod != 1
                                       ? (mod != 2
                                          ? (mod != 3
                                             ? 45 : 6) : 35) : 51)
                                    : 89)
                                   ^ c));
            }
            decoded[index] = new String(cs).intern();
        }
        strings = decoded;
    }
}
