/*
 * Combines child shapes into one shape. Its bounds are the box around every child box, containment
 * and intersection succeed when any child succeeds, and its Z range spans the extremes of all
 * children. Setting the site pushes it to each child. getBounds needs a site first, so intersects
 * also depends on setSite having been called.
 */
package org.cyvadex.ios.nav.model.shape;

import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Point2D;
import org.cyvadex.ios.nav.pos.Point3D;

public class CompoundShape extends AbstractCompositeShape {
	private static final long serialVersionUID = 1L;
	private Shape[] shapes;

	@Override
	public Box2DH getBounds() {
		if(shapes.length == 0)
			return null;
		
		Box2DH[] bounds = new Box2DH[shapes.length];
		for(int i = 0; i < shapes.length; i++)
			bounds[i] = shapes[i].getBounds();
		
		// Seeding from the first box rather than from integer limits keeps the result on real
		// child coordinates. For example, boxes (0,0)-(4,2) and (3,-1)-(6,1) give (0,-1)-(6,2).
		int minX = bounds[0].positionMin.x;
		int maxX = bounds[0].positionMax.x;
		int minY = bounds[0].positionMin.y;
		int maxY = bounds[0].positionMax.y;
		int minZ = bounds[0].lowZ;
		int maxZ = bounds[0].highZ;
		
		for(int i = 0; i < bounds.length; i++){
			for(int j = 0; j < 2; j++){
				Point2D extreme = null;
				if(j == 0)
					extreme = bounds[i].positionMin;
				if(j == 1)
					extreme = bounds[i].positionMax;
				if(extreme.x < minX)
					minX = extreme.x;
				if(extreme.x > maxX)
					maxX = extreme.x;
				if(extreme.y < minY)
					minY = extreme.y;
				if(extreme.y > maxY)
					maxY = extreme.y;
			}
			if(bounds[i].lowZ < minZ)
				minZ = bounds[i].lowZ;
			if(bounds[i].highZ > maxZ)
				maxZ = bounds[i].highZ;
		}
		Box2DH result = new Box2DH();
		result.positionMin = new Point2D(minX, minY);
		result.positionMax = new Point2D(maxX, maxY);
		result.lowZ = minZ;
		result.highZ = maxZ;
		// The site check comes after the box is built, so a compound with no site fails with
		// IllegalStateException whenever it has at least one child.
		Site site = this.getSite();
		if(site == null)
			throw new IllegalStateException();
		else
			result.setSite(site);
		
		return result;
	}
	
	@Override
	public void setSite(Site site) {
		Site previous = getSite();
		super.setSite(site);
		// Children are reassigned only when the site object changes by identity, so passing the
		// same site again does nothing.
		if(site != previous){
			for(int i = 0; i < shapes.length; i++)
				shapes[i].setSite(site);
		}
	}

	@Override
	public boolean intersects(Shape sh) {
		// The bounding-box test rejects distant shapes before each child is asked. Both this shape
		// and sh must be able to produce bounds.
		if(! getBounds().overlaps(sh.getBounds())){
			return false;
		}
		else{
			for(int i = 0; i < shapes.length; i++)
				if(shapes[i].intersects(sh))
					return true;
			return false;
		}
	}

	@Override
	public boolean contains(Point3D pos) {
		for(int i = 0; i < shapes.length; i++)
			if(shapes[i].contains(pos))
				return true;
		return false;
	}

	@Override
	public int getMaxZ() {
		// With no children, the loop leaves MIN_VALUE here and getMinZ leaves MAX_VALUE, the same
		// empty range NullShape reports.
		int result = Integer.MIN_VALUE;
		for(int i = 0; i < shapes.length; i++){
			int max = shapes[i].getMaxZ();
			if(max > result)
				result = max;
		}
		return result;
	}

	@Override
	public int getMinZ() {
		int result = Integer.MAX_VALUE;
		for(int i = 0; i < shapes.length; i++){
			int min = shapes[i].getMinZ();
			if(min < result)
				result = min;
		}
		return result;
	}

}
