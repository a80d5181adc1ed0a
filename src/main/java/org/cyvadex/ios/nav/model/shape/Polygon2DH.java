package org.cyvadex.ios.nav.model.shape;

import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Point2D;

/**
 * A polygon defined by x & y coordinates in space and by the bottom and
 * top z coordinate points in height.
 */
public class Polygon2DH extends Shape2DH{
	private static final long serialVersionUID = 1L;
	private Point2D[] vertices;
	
	/**
	 * New polygon.
	 * @param vertices array defining bounding polygon, at least three points.
	 */
	public Polygon2DH(Point2D[] vertices) {
		setVertices(vertices);
	}
	
	/*
	 * Returns bounding box.
	 */
	@Override
	public final Box2DH getBounds() {
		final Point2D[] vertices = this.vertices;
		final int hop = vertices.length;
		int minX = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxY = Integer.MIN_VALUE;
		for(int i = 0; i < hop; ++i){
			final Point2D p = vertices[i];
			if(minX > p.x){
				minX = p.x;
			}
			if(maxX < p.x){
				maxX = p.x;
			}
			if(minY > p.y){
				minY = p.y;
			}
			if(maxY < p.y){
				maxY = p.y;
			}
		}
		Box2DH dh = new Box2DH();
		Point2D p = new Point2D(minX, minY);
		dh.positionMax = new Point2D(maxX, maxY);
		dh.positionMin = p;
		dh.lowZ = this.lowZ;
		dh.highZ = this.highZ;
		Site site = this.getSite();
		if(site == null)
			throw new IllegalStateException();
		dh.setSite(site);
		return dh;
	}

	/**
	 * Combine this polygon with another through their clip rings. Both
	 * polygons must have the same Z range.
	 * @param p the other polygon
	 * @return combined polygon using this polygon's Z height coordinates,
	 * with vertices rounded to integer XY points
	 * @throws ShapeException if polygons do not have the same z range
	 */
	final public Polygon2DH intersect(Polygon2DH p) throws ShapeException {
		
		if(highZ != p.highZ){
			throw new ShapeException(messages[0]);
		}
		if(lowZ != p.lowZ){
			throw new ShapeException(messages[1]);
		}
		Ring2 ring = toClipPolygon().union(p.toClipPolygon());
		if(! ring.isValid()){
			throw new IllegalStateException();
		}
		Vector2[] tempVert = ring.getVertices();
		Point2D[] vertices = new Point2D[tempVert.length];
		int hop = tempVert.length;

		for(int i = 0; i < hop; ++i){
			vertices[i] = new Point2D(
					         (int)Math.round(tempVert[i].getX()),
					         (int)Math.round(tempVert[i].getY()));
		}
		
		Polygon2DH result = new Polygon2DH(vertices);
		result.lowZ = lowZ;
		result.highZ = highZ;
		return result;				
	}

	/**
	 * Return a clip ring built from the vertices of this polygon.
	 * @return clip ring of this polygon
	 */
	final public Ring2 toClipPolygon() {
		return new Ring2(vertices);
	}

	private final static String[] messages = new String[2];
	static{
		String spec;
		spec = "";
		char[] chars;
		int hop;
		hop = messages.length;
		for(int i = 0; i < hop; ++i){
			chars = spec.toCharArray();
			StringBuilder result = new StringBuilder();
			for(int j = 0; j < chars.length; ++j){
				char c = chars[j];
				switch(j%5){
				case 0: c ^= ']';break;
				case 1: c ^= 24;break;
				case 2: c ^= '&';break;
				case 3: c ^= '9';break;
				default: c ^= 18;break;
				} 
				result.append(c);
			}
			messages[i] = result.toString().intern();
			spec = "";
		}		
	}
	
	public final void setVertices(Point2D[] vertices) {
		if(vertices == null || vertices.length < 3)
			throw new IllegalArgumentException();
		this.vertices = vertices;
	}
	
	/**
	 * Determine whether a point exists within this polygon.
	 */
	@Override
	public final boolean containsPoint(Point2D p) {
		int x = p.x;
		int y = p.y;
		boolean inside = false;
		int prevVertex = vertices.length - 1;
		for(int k = 0; k < vertices.length; ++k){
			if ((vertices[k].y <= y && y < vertices[prevVertex].y) ||
					(vertices[prevVertex].y <= y && y < vertices[k].y)){
				if (x < (float)(vertices[prevVertex].x - vertices[k].x) *
				         (y - vertices[k].y) /
				         (vertices[prevVertex].y - vertices[k].y) +
				         vertices[k].x)
					inside = !inside;
			}
			prevVertex = k;
		}
		return inside;
	}

	@Override
	public final Polygon2DH toPolygon() {
		return this;
	}
	
}
