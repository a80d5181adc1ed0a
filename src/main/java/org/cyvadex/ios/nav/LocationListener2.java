package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.nav.model.location.Location;

public interface LocationListener2 {

	/**
	 * Notifies about a location.
	 *  
	 * @param descriptor descriptor
	 * @param location location
	 */
	public void onLocation(ItemKey descriptor, Location location);
	
}
