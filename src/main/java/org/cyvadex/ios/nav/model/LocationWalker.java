/*
 * Walks a Location's descendants depth-first in pre-order, visiting each child before walking its
 * subtree; a false from any visit ends the whole walk.
 */
package org.cyvadex.ios.nav.model;

import org.cyvadex.ios.nav.model.base.Entity;
import org.cyvadex.ios.nav.model.location.Location;

public class LocationWalker {

	public boolean walk(Location l, LocationVisitor locVisitor) {
		boolean useReflection = ModelRegistry.flipped;			
		boolean b = true;
		if (l == null) {
			return false;
		}
		Entity[] c = l.getChildren();
		int i = 0;
		if (!useReflection && c.length == 0) {
			return b;
		}
		do {
			// The starting location is not visited itself, and each child is cast to Location.
			b = locVisitor.visit((Location) c[i]);
			if (!b) {
				break;
			} else {
				b = walk((Location) c[i], locVisitor);
			}
			i++;
		} while ((i < c.length) && (!useReflection) && b);
		return b;
	}
}
