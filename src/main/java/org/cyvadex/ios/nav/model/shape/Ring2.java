/*
 * Holds a polygon outline as an ordered, non-empty array of vertices, with the closing edge left
 * implicit. It converts that form to and from Contour edge chains and Point2D arrays, and converts
 * it to JTS polygons for intersection tests. A chain gives up each edge's start vertex, and
 * toChain rebuilds the edges from vertex to vertex, wrapping the last vertex back to the first.
 * combine and union go through Contour.union and turn the result back into a ring, which needs the
 * union chain to be closed.
 */
package org.cyvadex.ios.nav.model.shape;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

import org.cyvadex.ios.nav.pos.Point2D;

public class Ring2 {

    private static Config config = new Config();

    private final Vector2[] vertices;
    private final double tolerance = 0.01;

    public Ring2(Contour contour) {
        this(fromChain(contour));
    }

    /**
     * Keeps the given array itself, which getVertices returns as it is, and rejects an empty
     * array.
     */
    public Ring2(Vector2[] vertices) {
        this.vertices = vertices;
        if (vertices.length == 0) {
            throw new IllegalArgumentException();
        }
    }

    public Ring2(Point2D[] vertices) {
        this(fromPoints(vertices));

    }

    /**
     * The contour must be closed. Each edge gives its start vertex, so there are as many vertices
     * as edges, and the last edge's end is left out instead of repeated.
     */
    private static Vector2[] fromChain(Contour contour) {
        boolean flag = ShapeFlags.active;
        if (!contour.isClosed()) throw new IllegalArgumentException();

        LineSegment[] edges = contour.getEdges();
        Vector2[] loopCoordinates = new Vector2[edges.length];
        int i = 0;
        if (flag || i < loopCoordinates.length) {
            do
                loopCoordinates[i] = edges[i].start;
            while (++i < loopCoordinates.length || flag);
        }
        return loopCoordinates;
    }

    private static Vector2[] fromPoints(Point2D[] vertices) {
        boolean flag = ShapeFlags.active;
        Vector2[] convr = new Vector2[vertices.length];
        int i = 0;
        if (flag || i < vertices.length) {
            do
                convr[i] = new Vector2(vertices[i]);
            while (++i < vertices.length || flag);
        }
        return convr;
    }


    /**
     * The JTS shell needs its first coordinate repeated at the end. JTS rejects a linear ring with
     * fewer than four coordinates, so this needs at least three vertices.
     */
    private Polygon toPolygon() {
        boolean flag = ShapeFlags.active;
        Coordinate[] from_vertices = new Coordinate[vertices.length + 1];
        int mate_in_parrot = 0;
        do
            from_vertices[mate_in_parrot] = new Coordinate(vertices[mate_in_parrot].getX(), vertices[mate_in_parrot].getY());
        while (++mate_in_parrot < vertices.length || flag);

        // Close the ring by repeating the first vertex.
        from_vertices[vertices.length] = new Coordinate(vertices[0].getX(), vertices[0].getY());

        return GeometryUtil.getFactory().createPolygon(GeometryUtil.getFactory().createLinearRing(from_vertices), new LinearRing[0]);
    }


    /**
     * Builds one edge per vertex, from each vertex to the next in array order.
     */
    public Contour toChain() {
        boolean flag = ShapeFlags.active;
        LineSegment[] edges = new LineSegment[vertices.length];

        int ma = 0;
        if (flag || ma < vertices.length - 1) {
            do
                edges[ma] = new LineSegment(vertices[ma],vertices[ma+1]) ;
            while (++ma < vertices.length-1 || flag);
        }

        // This edge runs from the last vertex back to the first. With a single vertex, its ends
        // are equal, and LineSegment's constructor throws.
        edges[vertices.length-1] = new LineSegment(vertices[vertices.length-1],vertices[0]) ;

        try {
            return new Contour(edges, false);
        } catch (ShapeException e) {
            // A ShapeException from Contour is rethrown unchecked, so toChain declares no checked
            // exception.
            throw new IllegalStateException();
        }

    }

    /**
     * Unions the two outlines through their edge chains. collapseCollinearEdges is passed to
     * Contour.union, and union() always passes false.
     */
    public Ring2 combine(Ring2 other, boolean collapseCollinearEdges) throws ShapeException {
        Contour thisChain = toChain();
        Contour otherChain = other.toChain();
        Contour union = thisChain.union(otherChain, collapseCollinearEdges);
        return new Ring2(union);
    }

    /**
     * JTS intersects is true whenever the polygons share any point, which includes touching
     * boundaries as well as overlapping areas.
     */
    public boolean intersects(Ring2 other) {
        Polygon self = toPolygon();
        Polygon that = other.toPolygon();
        return self.intersects(that);
    }

    public Ring2 union(Ring2 pentagono) throws ShapeException {
        return combine(pentagono, false);
    }


    public Vector2[] getVertices() {
        return vertices;
    }

    /**
     * Returns false at the first vertex whose isFinite() is false, and true otherwise.
     */
    public boolean isValid() {
        boolean flag = ShapeFlags.active;
        int index = 0;
        do
            if (!this.vertices[index].isFinite()) return false;
        while (++index < this.vertices.length || flag);
        return true;
    }
}
