/*
 * Sets a position's timestamp to the current time only when it is more than one period of its
 * PositionLocatorThread old.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.nav.pos.Position3D;

class TimestampUpdater {
	
	final PositionLocatorThread owner;
	
  public TimestampUpdater(PositionLocatorThread l) {
		owner = l;
	}

	public void updateTimestamp(Position3D p) {
  	long current = System.currentTimeMillis();
		// Example: with period 100 and timestamp 1000, the timestamp updates at time 1150 but
		// stays unchanged at time 1050.
		if(p.timestamp + PositionLocatorThread.getPeriod(owner) < current)
			p.timestamp = current;
	}
}
