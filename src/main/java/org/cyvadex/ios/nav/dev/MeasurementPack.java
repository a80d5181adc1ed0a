/*
 * Holds parallel arrays of MAC values, RSSI readings and frequencies, stamped with the creation
 * time in milliseconds. The copy constructor duplicates each non-null array, and allocate resets
 * all three to one size. Equality matches MACs exactly and RSSI approximately, so hashCode uses
 * only the MACs.
 */
package org.cyvadex.ios.nav.dev;

import java.io.Serializable;
import java.util.Arrays;

public class MeasurementPack implements Serializable {

	private static final long serialVersionUID = 3614226292405391964L;
	/**
	 * Empty by default, so equals and toString work on a new pack before any data is set.
	 */
	public float[] RSSI = new float[0];
    public long[] MAC = new long[0];

	/**
	 * @param frequencies
	 *            the frequencies to set
	 */
	public final void setFrequencies(int[] frequencies) {
		this.frequencies = frequencies;
	}

	/**
	 * @return the frequencies
	 */
	public final int[] getFrequencies() {
		return frequencies;
	}

	private int[] frequencies = new int[0];
	public long timestamp = System.currentTimeMillis();
	private static final String prefix;

	// Decodes the prefix used by toString() with a repeating five-value XOR key.
	static {
		char[] chars = "\u0017W\u001e".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 90;
				break;
			case 1:
				key = 7;
				break;
			case 2:
				key = 54;
				break;
			case 3:
				key = 118;
				break;
			default:
				key = 36;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		prefix = new String(chars).intern();
	}

	public MeasurementPack() {

	}

	/**
	 * A null source keeps the empty defaults, and so does any null array inside it.
	 */
	public MeasurementPack(MeasurementPack measurement) {
		if (measurement != null) {
			if (measurement.MAC != null) {
				MAC = new long[measurement.MAC.length];
				System.arraycopy(measurement.MAC, 0, MAC, 0,
						measurement.MAC.length);
			}
			if (measurement.RSSI != null) {
				RSSI = new float[measurement.RSSI.length];
				System.arraycopy(measurement.RSSI, 0, RSSI, 0,
						measurement.RSSI.length);
			}
			if (measurement.getFrequencies() != null) {
				frequencies = new int[measurement.getFrequencies().length];
				System.arraycopy(measurement.getFrequencies(), 0, frequencies,
						0, measurement.getFrequencies().length);
			}
			timestamp = measurement.timestamp;
		}
	}

	/**
	 * Discards old data and gives all three arrays the same zero-filled length; a negative size
	 * throws NegativeArraySizeException.
	 */
	public final void allocate(int size) {
		RSSI = new float[size];
		MAC = new long[size];
		frequencies = new int[size];
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof MeasurementPack) {

			if (this == o) {
				return true;
			}

			MeasurementPack measurement = (MeasurementPack) o;

			// A null MAC array in the other pack, or a different count, means unequal.
			if ((measurement.MAC == null) || (MAC.length != measurement.MAC.length)) {
				return false;
			}

			// Each entry needs the same MAC and an RSSI within 1% of this pack's value: -60
			// matches -60.5 (0.5 < 0.6) but not -61, and a zero RSSI gives a zero bound, so it
			// never matches.
			for (int i = RSSI.length - 1; i >= 0; i--) {
				if ((MAC[i] == measurement.MAC[i]) && (Math.abs(RSSI[i] - measurement.RSSI[i]) < Math.abs(RSSI[i] * 0.01))) {
					continue;
				} else {
					return false;
				}
			}

		} else {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the MACs: equals ignores the timestamp and matches RSSI values approximately.
		result = prime * result + Arrays.hashCode(MAC);
		return result;
	}

	@Override
	public String toString() {
		// The output is the prefix, then the entry count, then one (hexMAC|RSSI) group per entry,
		// then a closing parenthesis.
		String res = prefix + RSSI.length;
		for (int i = 0; i < RSSI.length; i++) {
			res += "(" + Long.toHexString(MAC[i]) + "|" + RSSI[i] + ")";
		}
		res += ")";
		return res;
	}
}
