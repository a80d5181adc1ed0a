package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Config listener that sets the timeout of its PositionLocatorThread from the changed value, and
 * rescales it when the thread is predictive.
 */
class TimestampRateListener implements ConfigListener {
	
	final PositionLocatorThread owner;
	
	private TimestampRateListener(PositionLocatorThread thread) {
		owner = thread;
	}
	
	TimestampRateListener(PositionLocatorThread thread, TimestampRateListener obj) {
		this(thread);
	}
	
	@Override
	public boolean onChange(String key,String value) {
		PositionLocatorThread.setTimeout(owner, Long.parseLong(value));		
		// Example: value 2000 with period 100 gives 1000 / 100 = 10, so the timeout becomes 2000 /
		// 10 + 10 = 210, truncated to a long.
		if(PositionLocatorThread.isPredictive(owner))
			PositionLocatorThread.setTimeout(owner, (long) (PositionLocatorThread.getTimeout(owner) / (1000.0f / PositionLocatorThread.getPeriod(owner)) + 10.0f));
		return true;	
	}

}
