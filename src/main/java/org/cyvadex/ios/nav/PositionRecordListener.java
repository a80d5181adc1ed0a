package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.nav.pos.PositionRecord;

public interface PositionRecordListener {
	
	/**
	 * @param descriptor descriptor
	 * @param record record
	 */
	public void onRecord(ItemKey descriptor, PositionRecord record);
	
}
