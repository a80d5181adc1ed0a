/*
 * Stores a new configuration value and drops the axis filters, so the next filter call rebuilds
 * them; the change is always accepted.
 */
package org.cyvadex.ios.nav.pos;

import org.cyvadex.ios.common.conf.ConfigListener;

class FilterConfigListener implements ConfigListener {
	final PositionFilter filter;
	FilterConfigListener(PositionFilter p) {
		filter = p;
	}

	@Override
	public boolean onChange(String prop, String value) {
		filter.configValue = value;
		filter.filterX = null;
		filter.filterY = null;
		filter.filterZ = null;
		return true;
	}
}
