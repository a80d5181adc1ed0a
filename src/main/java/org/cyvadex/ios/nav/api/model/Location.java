package org.cyvadex.ios.nav.api.model;

import org.cyvadex.ios.common.api.ApiEntry;

/**
 * A named location of the public API.
 */
public interface Location extends ApiEntry {
	String getLongLocationName();

	String getShortLocationName();

	String toLLI();

	String toSLI();
}
