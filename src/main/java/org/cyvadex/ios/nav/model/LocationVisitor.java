/*
 * Callback used by LocationWalker; visit returns false to stop the walk, and argVector carries
 * arguments the caller supplies.
 */
package org.cyvadex.ios.nav.model;

import org.cyvadex.ios.nav.model.base.Entity;

public abstract class LocationVisitor {

	final LocationWalker walker;
	protected Object[] argVector;
	public LocationVisitor(LocationWalker w, Object[] p) { walker = w; argVector = p; }
	public abstract boolean visit(Entity e);
}
