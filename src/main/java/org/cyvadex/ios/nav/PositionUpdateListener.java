package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.nav.pos.Position3D;

public interface PositionUpdateListener {
	
	/**
	 * @param id id
	 * @param position new position
	 */
	public void updatePosition(ItemKey id, Position3D position);
	
}
