package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.data.GPSData;

/**
 * Implements data smoothing using a repetition threshold. If a value has not stabilized
 * for a given number of steps, changes are not applied.
 */
public class GpsSmoother {
	private static final String CONFIG_KEY;

	// The string is kept XOR-masked and unmasked when the class loads.
	static {
		char[] chars = "".toCharArray();
		int[] key = {58, 31, 13, 1, 12};
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		CONFIG_KEY = new String(chars).intern();
	}

	private GPSData gpsData;
	private byte stableValue;
	private byte currentValue;
	private int repeatCount;
	private boolean first = true;
	private final int threshold;

	public GpsSmoother() {
		threshold = Integer.parseInt(Configuration2.getValue(CONFIG_KEY, ""));
	}

	public synchronized void reset() {
		this.gpsData = null;
		this.stableValue = 0;
		this.currentValue = 0;
		this.first = true;
		this.repeatCount = 0;
	}

	public synchronized void update(GPSData data) {
		int legacy_level = WifiMeasurementFilter.controlCounter;
		if (data == null)
			return;

		this.gpsData = data;

		if (first) {
			stableValue = gpsData.getSatelliteCount();
			currentValue = gpsData.getSatelliteCount();
			first = false;
			if (legacy_level == 0)
				return;
		}

		currentValue = gpsData.getSatelliteCount();

		if (currentValue == stableValue) {
			repeatCount = 0;
			if (legacy_level == 0)
				return;
		}

		if (++repeatCount == threshold) {
			stableValue = currentValue;
			repeatCount = 0;
		}
	}

	public synchronized GPSData applyTo(GPSData other) {
		if (other == null)
			return null;

		other.setSatelliteCount(this.stableValue);
		return other;
	}
}
