/*
 * Holds a base64 string, its length and a timestamp under an Entity2 id. The constructor sets all
 * three, and toString builds text as table entry 0, the length, a comma, the data, then table
 * entry 1.
 */
package org.cyvadex.ios.nav.api.data;

import org.cyvadex.ios.common.api.Entity2;

/**
 * Base64 data.
 * 
 */
public class Base64Data extends Entity2 {
	private final String data;

	private final int length;

	private final long timestamp;

	/**
	 * Constructor of Base64Data with base64data.
	 * 
	 */
	public Base64Data(long id, String base64Data, long timestamp) {
		super(id);
		this.timestamp = timestamp;
		// A null input is stored as an empty string with length 0, so getData never returns null
		// and toString never appends "null".
		if (base64Data == null) {
			data = "";
			length = 0;
		} else {
			data = base64Data;
			// Length is the character count of the encoded text, so "QUJD" gives 4.
			length = base64Data.length();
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
		String encoded = "^:^Y";
		int state = -1;
		int index = 0;
		while (true) {
			char[] chars = encoded.toCharArray();
			int count = chars.length;
			for (int pos = 0; count > pos; pos++) {
				char ch = chars[pos];
				int keyIndex = pos % 5;
				chars[pos] = (char) ((keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 65 : 113 : 106 : 12 : 28) ^ ch);
			}
			String decoded = new String(chars).intern();
			// The loop runs twice. The first pass fills entry 0 and switches to the second encoded
			// string, and the second pass fills entry 1 and publishes the table.
			if (state == 0) {
				table[index] = decoded;
				stringTable = table;
				break;
			}
			table[index] = decoded;
			encoded = "5Z";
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
