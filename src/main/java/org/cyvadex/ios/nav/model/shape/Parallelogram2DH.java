package org.cyvadex.ios.nav.model.shape;

import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Point2D;

/**
 * A parallelogram given by its XY vertices and a Z range. Queries are
 * answered through an equivalent polygon.
 */
public class Parallelogram2DH extends Shape2DH{
	private static final long serialVersionUID = 1L;
	private Point2D[] vertices;
	
	public Parallelogram2DH(){}
	
	/*
	 * Returns the bounding box of the equivalent polygon.
	 */
	@Override
	public Box2DH getBounds() {
		return toPolygon().getBounds();
	}

	@Override
	public boolean containsPoint(Point2D p) {
		return toPolygon().containsPoint(p);
	}

	@Override
	public Polygon2DH toPolygon() {
		Polygon2DH dh = new Polygon2DH(vertices);
		dh.highZ = this.highZ;
		dh.lowZ = this.lowZ;
		Site site = this.getSite();
		if(site == null)
			throw new IllegalStateException();
		else
			dh.setSite(site);
		return dh;
	}
	
}
