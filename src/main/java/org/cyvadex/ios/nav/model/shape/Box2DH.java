package org.cyvadex.ios.nav.model.shape;

import org.cyvadex.ios.nav.pos.Point2D;
import org.cyvadex.ios.nav.pos.Point3D;

/**
 * A three-dimensional box specified by minimal and maximal two-dimensional
 * XY points and minumum and maximum Z space coordinates.
 */
public class Box2DH extends Shape2DH{
	private static final long serialVersionUID = 1L;
	protected Point2D positionMin, positionMax;
	
	/**
	 * Initialize an empty 3D box.
	 */
	public Box2DH() {
		
	}

	/**
	 * Initialize a box.
	 * @param position0 min XY position
	 * @param position1 max XY position
	 */
	public Box2DH(Point2D position0, Point2D position1) {
		this.positionMin = position0;
		this.positionMax = position1;
	}

	private int midpoint(int min, int max){
		if(min == Integer.MIN_VALUE && max == Integer.MAX_VALUE){
			return 0;
		}
		else{
			return (int) (min + ((long)max - (long)min)/2);
		}
	}
	
	@Override
	public final Box2DH getBounds() {
		return this;
	}

	public final Point3D center() {
		return new Point3D(midpoint(positionMin.x,  positionMax.x),
		                   midpoint(positionMin.y,  positionMax.y),
		                   midpoint(lowZ,  highZ));
	}
	
	/**
	 * Indicate whether this box overlaps another box.
	 * @param b the other box
	 * @return overlap boolean
	 */
	public final boolean overlaps(Box2DH b) {
		return           lowZ <= b.highZ &&
				b.lowZ <=           highZ &&
				positionMin.x <= b.positionMax.x &&
				b.positionMin.x <= positionMax.x &&
				positionMin.y <= b.positionMax.y &&
				b.positionMin.y <= positionMax.y;
	}

	/**
	 * Indicate whether this box intersects a shape. If the other shape is a
	 * Box2DH, the box overlap test is used.
	 * @param sh the other shape
	 * @return intersection boolean
	 */
	@Override
	public final boolean intersects(Shape sh) {
		boolean answer;
		if(sh instanceof Box2DH){
			answer = this.overlaps((Box2DH)sh);
		}
		else{
			answer = super.intersects(sh);
		}
		return answer;
	}

	@Override
	public final boolean containsPoint(Point2D point2d) {
		return point2d.x >= positionMin.x && point2d.x <= positionMax.x && 
		point2d.y >= positionMin.y && point2d.y <= positionMax.y;
	}

	public final Point2D getPositionMax() {
		return positionMax;
	}

	public final Point2D getPositionMin() {
		return positionMin;
	}

	/**
	 * Return a polygon covering the XY area of this box,
	 * with the box's Z range and site.
	 */
	@Override
	public final Polygon2DH toPolygon() {
		Point2D vertices[] = new Point2D[4];
		vertices[0] = positionMin;
		vertices[1] = new Point2D(positionMax.x, positionMin.y);
		vertices[2] = positionMax;
		vertices[3] = new Point2D(positionMin.x, positionMax.y);
		Polygon2DH result = new Polygon2DH(vertices);
		result.highZ = highZ;
		result.lowZ = lowZ;
		result.setSite(this.getSite());
		return result;
	}
	
}
