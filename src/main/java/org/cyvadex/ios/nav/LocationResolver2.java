/*
 * Declares a resource that looks up the Location for a LongLocationId.
 */
package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.Resource2;
import org.cyvadex.ios.nav.model.base.LongLocationId;
import org.cyvadex.ios.nav.model.location.Location;

public interface LocationResolver2 extends Resource2 {
	public Location findLocation(LongLocationId id);
}
