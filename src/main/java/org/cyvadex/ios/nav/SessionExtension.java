package org.cyvadex.ios.nav;

import org.cyvadex.ios.nav.pos.Position3D;

/**
 * A session that knows its current position.
 */
public interface SessionExtension {

	public Position3D getPosition();
}
