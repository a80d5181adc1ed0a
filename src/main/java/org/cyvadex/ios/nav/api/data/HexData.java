package org.cyvadex.ios.nav.api.data;

import org.cyvadex.ios.common.api.Entity2;

/**
 * Hex data.
 * 
 */
public class HexData extends Entity2 {

	private final String data;

	private final int length;

	private final long timestamp;

	/**
	 * Constructor of HexData with hex data.
	 * 
	 */
	public HexData(long id, String hexData, long timestamp) {
		super(id);
		this.timestamp = timestamp;
		if (hexData == null) {
			data = "";
			length = 0;
		} else {
			data = hexData;
			length = hexData.length();
		}
	}

	public final String getData() {
		return data;
	}

	public final int getLength() {
		return length;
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
		String[] table = new String[2];
		String encoded = "\u0004$gC";
		int state = -1;
		int index = 0;
		while (true) {
			char[] chars = encoded.toCharArray();
			int count = chars.length;
			for (int pos = 0; count > pos; pos++) {
				char ch = chars[pos];
				int keyIndex = pos % 5;
				chars[pos] = (char) ((keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 85 : 107 : 63 : 97 : 76) ^ ch);
			}
			String decoded = new String(chars).intern();
			if (state == 0) {
				table[index] = decoded;
				stringTable = table;
				break;
			}
			table[index] = decoded;
			encoded = "e7";
			state = 0;
			index = 1;
		}
	}

	@Override
	public final String toString() {
		return new StringBuilder(stringTable[0]).append(getLength()).append(",")
				.append(getData()).append(stringTable[1]).toString();
	}
}
