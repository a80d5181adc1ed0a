/*
 * Turns a new configuration value into the update interval of the owning SmoothedReading. The
 * value is multiplied by a factor looked up through Configuration2.findValue and is stored only
 * when the product is positive. Otherwise the reading keeps an existing positive interval or, if
 * it has none, falls back to strings[2] times strings[1]. The static block fills a six-entry table
 * that the method indexes by position, so the order of that table matters.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.ConfigListener;

class IntervalListener implements ConfigListener {
	private static final String[] strings;
	static {
		// XOR-encoded configuration keys, defaults and log messages
		String[] tmp = new String[6];

		String nm = "";
		int cntr = -1;
		int i = 0;
		// The counter walks -1, 0, 1, 2, 3, 4 while i walks 0 to 5, so each pass fills one slot of
		// tmp in index order and the loop exits after the sixth.
		while (true) {
			char[] tm = nm.toCharArray();
			for (int j = 0; tm.length > j; j++) {
				char mByte = tm[j];
				int key;
				switch (j % 5) {
				case 0:
					key = 48;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 41;
					break;
				default:
					key = 31;
					break;
				}
				tm[j] = (char) (mByte ^ (char) key);
			}
			nm = new String(tm).intern();
			switch (cntr) {
			case 0:
				tmp[i] = nm;
				nm = "";
				i = 2;
				cntr = 1;
				continue;
			case 1:
				tmp[i] = nm;
				nm = "";
				i = 3;
				cntr = 2;
				continue;
			case 2:
				tmp[i] = nm;
				nm = "";
				i = 4;
				cntr = 3;
				continue;
			case 3:
				tmp[i] = nm;
				nm = "";
				i = 5;
				cntr = 4;
				continue;
			case 4:
				tmp[i] = nm;
				break;
			default:
				tmp[i] = nm;
				nm = "";
				i = 1;
				cntr = 0;
				continue;
			}
			break;
		}
		strings = tmp;
	}

	final SmoothedReading owner;

	public IntervalListener(SmoothedReading smoothedReading) {
		owner = smoothedReading;
	}

	@Override
	public boolean onChange(String key, String newValue) {
		boolean dbg = LocationEstimator.traceEnabled;

		try {
			long value = Long.parseLong(newValue);
			// For example, a value of 5 with a factor of 1000 gives 5000. A zero or negative value
			// gives a product of 0 or less and skips the store. A product that overflows wraps,
			// and if it wraps to a non-positive number it is rejected the same way.
			long tag = value
					* Long.parseLong(Configuration2.findValue(strings[3], strings[1]));
			if (tag > 0) {
				SmoothedReading.setInterval(owner, tag);
				if (!dbg) {
					return true;
				}
			}
			// This point is reached when the product was not positive. In that case an interval
			// that is already positive is kept, and the change is refused with a warning.
			if (SmoothedReading.getInterval(owner) > 0) {
				SmoothedReading.getLogger().warn(strings[5]);
				return false;
			}
			SmoothedReading.setInterval(owner, Long.parseLong(strings[2])
					* Long.parseLong(strings[1]));
			SmoothedReading.getLogger().warn(strings[0]);
			if (dbg) {
				SmoothedReading.getLogger().warn(strings[5]);
				return false;
			}
			return true;
		} catch (NumberFormatException ex) {
			SmoothedReading.getLogger().warn(
					strings[4]);
		}
		return false;
	}

}
