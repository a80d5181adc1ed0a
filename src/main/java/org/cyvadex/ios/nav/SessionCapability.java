package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.Record;

/**
 * A session that keeps the record of its position search.
 */
public interface SessionCapability {

	public Record getRecord();
}
