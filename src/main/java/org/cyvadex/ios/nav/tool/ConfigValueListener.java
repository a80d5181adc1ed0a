/*
 * Applies configuration entries to a SpeedEstimator. onChange matches the key, ignoring case,
 * against three entries of a static string table. On a match it parses the value as a float,
 * passes it to one of three static setters on the target and then resets the target; any other key
 * returns false and changes nothing.
 */
package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Listens for parameter assignments.
 *
 */
class ConfigValueListener implements ConfigListener {

	// Reference to the owning estimator object.
	final SpeedEstimator target;

	// Constructor takes the estimation facility object as parameter.
	ConfigValueListener(final SpeedEstimator speedEstimator) {
		this.target = speedEstimator;
	}

	/**
	 * @see org.cyvadex.ios.common.conf.ConfigListener#onEntry(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean onChange(String key, String value) {
		// Reads the shared mode before any update, so the later increment is based on the value
		// seen on entry.
		int count = SpeedEstimator.mode;
		if (strings[1].equalsIgnoreCase(key)) {
			// Float.parseFloat throws NumberFormatException on a non-numeric value, which leaves
			// this method before reset().
			SpeedEstimator.setGain(target, Float.parseFloat(value));
		} else if (strings[2].equalsIgnoreCase(key)) {
			SpeedEstimator.setDamping(target, Float.parseFloat(value));
		} else if (strings[0].equalsIgnoreCase(key)) {
			SpeedEstimator.setScaleFactor(target, Float.parseFloat(value));
		} else {
			// Returning false tells the caller the key was not handled by this listener.
			return false;
		}

		// Resets the estimation facility's accumulator.
		target.reset();
		// Mode advances by one only while the lifecycle toggle is set; otherwise it keeps its
		// value.
		if (LifecycleComponent.toggled) {
			SpeedEstimator.mode = count + 1;
		}
		return true;
	}

	/**
	 * Filled once by the static initializer below, before any listener can run.
	 */
	private static final String[] strings;

	static {
		String[] s = new String[3];
		String t = "";
		int d = -1;
		int v = 0;
		char[] x;

		for (;;) {
			x = t.toCharArray();
			for (int w = 0; w < x.length; ++w) {
				int m = w % 5;
				// XORs each character with a five-value pattern chosen by its index mod 5;
				// applying the same pattern twice restores the input.
				x[w] ^= m == 0 ? 70 : m == 1 ? 89 : m == 2 ? 43 : m == 3 ? 113 : 26;
			}

			t = new String(x).intern();

			// d picks the slot for the current result, so slots 0, 1 and 2 are filled in order;
			// case 1 ends the loop.
			switch (d) {
				default:
					s[v] = t;
					t = "";
					v = 1;
					d = 0;
					continue;
				case 0:
					s[v] = t;
					t = "";
					v = 2;
					d = 1;
					continue;
				case 1:
					s[v] = t;
					break;
			}
			break;
		}

		strings = s;
	}
}
