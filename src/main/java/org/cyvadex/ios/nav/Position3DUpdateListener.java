/*
 * Narrows PositionUpdateListener by redeclaring updatePosition with the same signature, adding no
 * new method.
 */
package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.nav.pos.Position3D;

public interface Position3DUpdateListener extends PositionUpdateListener {

	@Override
	public abstract void updatePosition(ItemKey id, Position3D position);

}
