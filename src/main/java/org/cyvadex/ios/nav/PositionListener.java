package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.nav.pos.Position3D;

/**
 * A receiver of positions that also hears where each position came from.
 */
public interface PositionListener extends PositionUpdateListener {

	/**
	 * @param id id of the located item
	 * @param position new position
	 * @param source kind of the source of the position
	 */
	public void onPositionUpdate(ItemKey id, Position3D position, short source);

}
