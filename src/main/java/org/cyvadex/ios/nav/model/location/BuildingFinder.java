/*
 * Answers whether a location is a building or sits below one, by testing the location itself and
 * then walking up its parent chain.
 */
package org.cyvadex.ios.nav.model.location;

import org.cyvadex.ios.nav.model.ModelRegistry;

public final class BuildingFinder {

	public static boolean isInsideBuilding(Location pLoc) {
		int flag = Location.controlFlag;
		boolean p1;
		if (isBuilding(pLoc)) {
			p1 = true;
			if (flag == 0)
				return p1;
		} else {
			p1 = false;
		}

		Location s = pLoc;
		// The walk stops at a Building, at the root's default site, or past a null parent;
		// isBuilding(null) is false, so reaching the top gives false.
		if (flag != 0 || !p1 && s != ModelRegistry.rootLocation.getSite() && s != null) {
			do {
				s = (Location) s.getParent();
				p1 = isBuilding(s);
			} while (!p1 && s != ModelRegistry.rootLocation.getSite() && s != null);
			return p1;
		}

		return p1;
	}

	public static boolean isBuilding(Location pLoc) {
		return (pLoc instanceof Building);
	}
}
