/*
 * On a configuration change, sets a WifiPositionDevice's label to the new value and gives the
 * device a fresh, empty entry list.
 */
package org.cyvadex.ios.nav.dev;

import java.util.ArrayList;
import org.cyvadex.ios.common.conf.ConfigListener;

class ListResetHandler implements ConfigListener {
	final WifiPositionDevice caller;

	ListResetHandler(WifiPositionDevice caller) {
		this.caller = caller;
	}

	@Override
	public boolean onChange(String prefix, String value) {
		WifiPositionDevice.setLabel(caller, value);
		// Any list held before is replaced, not cleared.
		WifiPositionDevice.setEntries(caller, new ArrayList());
		return true;
	}
}
