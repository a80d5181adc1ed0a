/*
 * Pairs MAC addresses, held as longs, with received signal values by index, under an Entity2 id
 * and a timestamp. The constructor replaces null arrays and pads the shorter array so both lengths
 * match, because toString walks both with one index. Arrays of equal length are stored as given,
 * not copied, and the getters return the stored arrays.
 */
package org.cyvadex.ios.nav.api.data;

import org.cyvadex.ios.common.api.Entity2;

/**
 * WiFi data.
 * 
 */
public class WiFiData extends Entity2 {
	private long[] macs;

	private float[] rssValues;

	private final long timestamp;

	/**
	 * Constructor of WiFiData.
	 * 
	 */
	public WiFiData(long id, long[] macs, float[] rssvals, long timestamp) {
		super(id);
		// A null array becomes one zero element. If macs is null and rssvals has length 3, macs
		// becomes [0] and is then padded to [0, 0, 0].
		if (macs == null) {
			this.macs = new long[1];
		} else {
			this.macs = macs;
		}
		if (rssvals == null) {
			this.rssValues = new float[1];
		} else {
			this.rssValues = rssvals;
		}
		// make sure array sizes match
		if (this.macs.length != this.rssValues.length) {
			// Padding keeps the existing values and fills the rest with zeros. With 3 MACs and 1
			// value, rssValues becomes [r0, 0.0, 0.0].
			if (this.macs.length > this.rssValues.length) {
				float[] newRSSvals = new float[this.macs.length];
				System.arraycopy(this.rssValues, 0, newRSSvals, 0,
						this.rssValues.length);
				this.rssValues = newRSSvals;
			} else {
				long[] newMacs = new long[this.rssValues.length];
				System.arraycopy(this.macs, 0, newMacs, 0, this.macs.length);
				this.macs = newMacs;
			}

		}
		this.timestamp = timestamp;
	}

	public final long[] getMacs() {
		return macs;
	}

	public final float[] getRSSValues() {
		return rssValues;
	}

	/**
	 * @return Timestamp.
	 */
	public final long getTimestamp() {
		return timestamp;
	}

	private static final String[] stringTable;

	// decodes the XOR-encoded string table
	static {
		String[] table = new String[3];
		String encoded = "6$";
		int state = -1;
		int index = 0;
		while (true) {
			char[] chars = encoded.toCharArray();
			int count = chars.length;
			for (int pos = 0; count > pos; pos++) {
				char ch = chars[pos];
				int keyIndex = pos % 5;
				chars[pos] = (char) ((keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 33 : 61 : 32 : 114 : 31) ^ ch);
			}
			String decoded = new String(chars).intern();
			// Three passes fill entries 0, 1 and 2 in turn, and the third pass publishes the
			// table.
			if (state != 0) {
				if (state != 1) {
					table[index] = decoded;
					encoded = "3?ri\t";
					state = 0;
					index = 1;
					continue;
				}
				table[index] = decoded;
				stringTable = table;
				break;
			}
			table[index] = decoded;
			encoded = "H;f\u0015";
			index = 2;
			state = 1;
		}
	}

	@Override
	public final String toString() {
		// The output is entry 2 and the pair count, then for each pair entry 1, the MAC, a comma,
		// the signal value and entry 0, and finally a comma, the timestamp and entry 0.
		int i = 0;
		StringBuilder b = new StringBuilder(stringTable[2]);
		b.append(macs.length);
		while (i < macs.length) {
			b.append(stringTable[1]);
			b.append(macs[i]);
			b.append(",");
			b.append(rssValues[i]);
			b.append(stringTable[0]);
			i++;
		}
		b.append(",").append(timestamp).append(stringTable[0]);
		return b.toString();
	}
}
