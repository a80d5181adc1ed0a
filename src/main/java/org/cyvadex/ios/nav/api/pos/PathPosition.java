package org.cyvadex.ios.nav.api.pos;

import org.cyvadex.ios.common.api.ApiEntry;

/**
 * A path vector of the public API in x, y and z.
 */
public interface PathPosition extends ApiEntry {
	float getX();

	float getY();

	float getZ();
}
