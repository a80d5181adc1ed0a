package org.cyvadex.ios.nav.api.subscriber;

import org.cyvadex.ios.common.api.Identity;
import org.cyvadex.ios.nav.api.model.Location;

/**
 * Subscribers implementing this interface are told of each new location of a tracked locator.
 */
public interface LocationTracker {
	/**
	 * Updates the location.
	 * 
	 * @param id
	 *            the locator
	 * @param location
	 *            the new location
	 */
	void updateLocation(Identity id, Location location);
}
