/*
 * Stores a changed integer value as a MeasurementBuffer's pack count and then resets the buffer.
 */
package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.conf.ConfigListener;

class IntSettingHandler implements ConfigListener {
	private IntSettingHandler(MeasurementBuffer caller) {
		this.caller = caller;
	}

	IntSettingHandler(MeasurementBuffer caller, IntSettingHandler unused) {
		this(caller);
	}

	@Override
	public boolean onChange(String prefix, String value) {
		MeasurementBuffer.setPackCount(caller, Integer.parseInt(value));
		// The reset runs after the new count is stored, so it works against that count.
		caller.reset();
		return true;
	}

	final MeasurementBuffer caller;
}
