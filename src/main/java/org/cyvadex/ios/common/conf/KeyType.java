package org.cyvadex.ios.common.conf;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Enumeration für die Konfigurationswerte
 */
public class KeyType implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String strgs[] = decode(new String[] { "", "", "",
			"", "", "" });

	public static final KeyType FIRST = new KeyType(strgs[2]);

	public static final KeyType SECOND = new KeyType(strgs[4]);

	public static final KeyType THIRD = new KeyType(strgs[3]);

	public static final KeyType FOURTH = new KeyType(strgs[5]);

	public static final KeyType FIFTH = new KeyType(strgs[0]);

	public static final KeyType SIXTH = new KeyType(strgs[1]);

	/** The layer the device settings of the startup are read from: the user configuration. */
	public static final KeyType STARTUP = FIFTH;

	/** The layer the settings of the PCIe card are read from: the user configuration. */
	public static final KeyType STRING = FIFTH;

	private static int nextOrdinal = 0;

	private static final KeyType[] ALL = { FIRST, SECOND, THIRD, FOURTH, FIFTH,
			SIXTH };

	private final int ordinal = nextOrdinal++;

	private final transient String label;

	private KeyType(String l) {
		label = l;
	}

	/** Entschlüsselt die Bezeichnungen per XOR mit einem 5-stelligen Schlüssel. */
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for(int i = 0; i < chars.length; i++) {
				int pos = i % 5;
				int key = pos == 0 ? 5 : pos == 1 ? 34 : pos == 2 ? 69
						: pos == 3 ? 29 : 63;
				chars[i] = (char) (key ^ chars[i]);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	@Override
	public final boolean equals(Object that) {
		return super.equals(that);
	}

	@Override
	public final int hashCode() {
		return super.hashCode();
	}

	Object readResolve() throws ObjectStreamException {
		return ALL[ordinal];
	}

	@Override
	public String toString() {
		return label;
	}
}
