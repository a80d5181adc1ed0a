/*
 * On each change, sets the owning smoother's time scale to 1000 divided by the configured value;
 * for "200" this makes every timestamp difference five times larger.
 */
package org.cyvadex.ios.nav.pos;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Updates the filter's time scale when the configured interval changes.
 */
class SampleIntervalListener implements ConfigListener {
	final PositionSmoother2 owner;

	public SampleIntervalListener(PositionSmoother2 owner) {
		this.owner = owner;
	}

	@Override
	public boolean onChange(String key, String value) {

		final float measurementInterval = Float.parseFloat(value);
		PositionSmoother2.setTimeScale(owner, 1000f / measurementInterval);
		return true;
	}
}
