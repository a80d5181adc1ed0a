/*
 * Combines flat shapes that share a Z range into one shape. Bounds, site propagation and point
 * tests follow the children, and a point is inside when any child holds it. toPolygon hands the
 * children to union, which turns each into a polygon and folds them together with repeated
 * Polygon2DH.intersect calls. union throws ShapeException when Z ranges differ or when the
 * remaining polygons cannot be merged, and toPolygon rethrows that as IllegalStateException.
 */
package org.cyvadex.ios.nav.model.shape;

import java.util.ArrayList;
import java.util.List;

import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Point2D;

public class CompoundShape2DH extends Shape2DH{
	private static final long serialVersionUID = 1L;

	/**
	 * Because the array starts empty, getBounds returns null, containsPoint returns false and
	 * toPolygon fails until children exist.
	 */
	private Shape2DH[] shapes = new Shape2DH[0];
	
	public CompoundShape2DH() {
	}

	public static Polygon2DH union(Shape2DH[] shapes) throws ShapeException {
		if(shapes.length == 0)
			throw new IllegalStateException();
		// The first shape's Z range is the reference. Any child whose low or high Z differs aborts
		// with ShapeException before merging starts.
		int lowZ = shapes[0].getLowZ();
		int highZ = shapes[0].getHighZ();
		Polygon2DH result = null;
		List<Polygon2DH> polygons = new ArrayList<Polygon2DH>();
		for(int i = 0; i < shapes.length; i++){
			Shape2DH sh = shapes[i];
				if(sh.getLowZ() != lowZ)
					throw new ShapeException(messages[1]);
				if(shapes[i].getHighZ() != highZ)
					throw new ShapeException(messages[0]);
				polygons.add(shapes[i].toPolygon());
		}
		// Each pass scans the remaining polygons in order, merges the first one intersect accepts,
		// removes it and starts over. A rejected polygon is logged and retried on later passes
		// against the larger result. Example: with A, B and C, where B fails against A but C
		// succeeds, pass one merges C and pass two retries B against A+C.
		result = polygons.remove(0);
		Polygon2DH intersection;
		// merge one polygon per pass until none are left
		boolean testForIntersections = polygons.size() > 0;
		while(testForIntersections){
			testForIntersections = false;
			for(int j = 0; j < polygons.size(); j++){
				try{
					intersection = result.intersect(polygons.get(j));
					result = intersection;
					polygons.remove(j);
					testForIntersections = true;
					break;
				} catch(ShapeException e){
					System.out.println(messages[2] + e.getMessage());
				}
			}
			// A full pass with no merge while polygons remain means no further progress is
			// possible, so the method throws ShapeException instead of looping.
			if(polygons.size() > 0 && ! testForIntersections)
				throw new ShapeException(messages[3]);
		}		
		// The merged polygon carries the common Z range checked above.
		result.lowZ = lowZ;
		result.highZ = highZ;
		return result;
	}

	/**
	 * Holds the exception and log texts that union uses; the static block below fills it once,
	 * when the class is loaded.
	 */
	private static final String[] messages = new String[4];
	static{
		String spec;
		spec = "";
		char[] chars;
		int hop;
		hop = messages.length;
		for(int i = 0; i < hop; i++){
			chars = spec.toCharArray();
			StringBuilder result = new StringBuilder();
			for(int j = 0; j < chars.length; j++){
				char c = chars[j];
				switch(j%5){
				case 0: c ^= '1';break;
				case 1: c ^= 'T';break;
				case 2: c ^= 'J';break;
				case 3: c ^= '[';break;
				default: c ^= '<';break;
				}
				result.append(c);
			}
			messages[i] = result.toString().intern();
			spec = "";
		}		
	}
	
	@Override
	public Box2DH getBounds() {
		if(shapes.length == 0)
			return null;
		
		Box2DH[] bounds = new Box2DH[shapes.length];
		for(int i = 0; i < shapes.length; i++)
			bounds[i] = shapes[i].getBounds();
		
		// This is the same fold as CompoundShape.getBounds: it is seeded from the first child box
		// and widened by every min and max corner.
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
		// Children are reassigned only when the site object changes by identity.
		if(site != previous){
			for(int i = 0; i < shapes.length; i++)
				shapes[i].setSite(site);
		}
	}

	@Override
	public boolean containsPoint(Point2D pos) {
		int hop = shapes.length;
		for(int i = 0;
				i < hop; 
				++i){
			if(shapes[i].containsPoint(pos))
				return true;
		}
		return false;
	}

	@Override
	public Polygon2DH toPolygon() {
		// Any merge failure is printed and then raised as IllegalStateException, so callers of
		// toPolygon need not handle ShapeException.
		try {
			return union(shapes);
		} catch (ShapeException e) {
			e.printStackTrace();
			throw new IllegalStateException();
		}
	}

}
