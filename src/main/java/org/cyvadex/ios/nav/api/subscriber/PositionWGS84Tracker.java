package org.cyvadex.ios.nav.api.subscriber;

import org.cyvadex.ios.common.api.Identity;
import org.cyvadex.ios.nav.api.pos.PositionWGS84;

/**
 * Subscribers implementing this interface are told of each new position of a tracked locator.
 */
public interface PositionWGS84Tracker {
	/**
	 * Updates the position.
	 * 
	 * @param id
	 *            the locator
	 * @param position
	 *            the new position
	 */
	void updatePositionWGS84(Identity id, PositionWGS84 position);
}
