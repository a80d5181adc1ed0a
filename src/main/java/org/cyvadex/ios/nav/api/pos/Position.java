package org.cyvadex.ios.nav.api.pos;

import org.cyvadex.ios.common.api.ApiEntry;

/**
 * A position of the public API: a time stamp and a valid flag.
 */
public interface Position extends ApiEntry {
	boolean isValid();

	long getTimeStamp();
}
