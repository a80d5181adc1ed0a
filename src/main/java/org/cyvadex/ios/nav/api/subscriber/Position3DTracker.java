package org.cyvadex.ios.nav.api.subscriber;

import org.cyvadex.ios.common.api.Identity;
import org.cyvadex.ios.nav.api.pos.Position3D;

/**
 * Subscribers implementing this interface are told of each new position of a tracked locator.
 */
public interface Position3DTracker {
	/**
	 * Updates the position.
	 * 
	 * @param id
	 *            the locator
	 * @param position
	 *            the new position
	 */
	void updatePosition3D(Identity id, Position3D position);
}
