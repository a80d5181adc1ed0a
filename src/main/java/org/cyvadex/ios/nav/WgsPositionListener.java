package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.nav.pos.PositionWGS84;

/**
 * Listener of the WGS-84 positions of a navigator.
 */
public interface WgsPositionListener {

	public void onPositionWgs84(ItemKey descriptor, PositionWGS84 position);

}
