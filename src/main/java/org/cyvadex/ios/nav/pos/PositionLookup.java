/*
 * Finds a PixelConverter for a location and content key. It first tries an exact entry in the
 * content repository, then queries each ancestor up to the root location. If neither yields one,
 * it builds a converter from the location's bounds. Whatever is returned has its location set to
 * the location it was found for or built from. The public static depth is read once at entry.
 */
package org.cyvadex.ios.nav.pos;

import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.content.ContentKey;
import org.cyvadex.ios.nav.model.location.Location;
import org.cyvadex.ios.nav.util.PixelConverter;
import org.cyvadex.ios.nav.util.Vector2;

public final class PositionLookup {	
	
	public static int depth=0;	
	
	public static PixelConverter findCachedFrame(Location location, ContentKey key) {
		int currentDepth = depth;
		// Null is returned only when both arguments are null.
		if(location == null && key==null)
			return null;
		
		PixelConverter found = (PixelConverter) ModelRegistry.contentRepository.getValue(location, key);
	
			if(found!=null){
			
				found.setLocation(location);
				return found;
			}

			//...look up known frames for that site, using closest site first.
			Location parentsteps = location;
			
			
			// Each step moves to the parent before querying, so the root location is the last one
			// looked up.
			while(parentsteps != ModelRegistry.rootLocation){
			
				parentsteps = (Location) parentsteps.getParent();
				
				found = (PixelConverter) ModelRegistry.contentRepository.getValue(parentsteps, key);
				
				while(found!=null){
				
					found.setLocation(parentsteps);
					// An ancestor's entry is returned only when depth was 0 at entry.
					if(currentDepth == 0){
						return found;
					}
				}
			}
			
			// Fall back to a frame built from the location's extents.
			
		
			Position2D start = location.getShape().getBounds().getPositionMin().toPosition2D(new Position2D(ModelRegistry.rootLocation.getSite()));
			Position2D end = location.getShape().getBounds().getPositionMax().toPosition2D(new Position2D(ModelRegistry.rootLocation.getSite()));			
			
			// Fallback example: projected min (0,0) and max (10,20) give a pixel offset of
			// (10,20), scale factors -10 and -20 from start minus end, a zero meter offset and
			// zero angle.
			Vector2 offsetFramePixels = new Vector2(end.x, end.y);
			Vector2 offsetFrameMeters = new Vector2(0,0);
			float angle = 0;
			float scaleFactorX = start.x - end.x;
			float scaleFactorY = start.y - end.y;
			PixelConverter converter = new PixelConverter(offsetFramePixels, offsetFrameMeters, angle, scaleFactorX, scaleFactorY);			
			converter.setLocation(location);			
			return converter;
	}
	
	

}
