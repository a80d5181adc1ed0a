package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

/**
 * Data carrying a base64 string and its length.
 */
public class Base64Data extends Data {

	private static final long serialVersionUID = 1L;

	private static final Logger log = Logger.getLogger(Base64Data.class);

	/**
	 * Create an instance.
	 */
	public Base64Data() {
		super(DataType.TYPE_Y);
		setValue(stringKey, "");
		setValue(lengthKey, 0);
	}

	/**
	 * Creates a Base64Data with the base64 string.
	 * 
	 * @param s the base64 string
	 */
	public Base64Data(String s) {
		super(DataType.TYPE_Y);
		if (s == null) {
			setValue(stringKey, "");
			setValue(lengthKey, 0);
			if (!checksEnabled) {
				return;
			}
		}
		setValue(stringKey, s);
		setValue(lengthKey, s.length());
	}

	private static ContentKey stringKey;
	private static ContentKey lengthKey;

	// registers the content keys one after another
	static {
		KeyRegistry keyRegistry = KeyRegistry.getInstance();
		String keyName = "";
		int step = -1;
		while (true) {
			keyName = xorDecode(toDecodableChars(keyName));
			int index = 0;
			switch (step) {
			case 0: {
				index = 0;
				break;
			}
			default: {
				index = -1;
			}
			}
			String keyType = xorDecode(toDecodableChars(""));
			try {
				switch (index) {
				case 0: {
					lengthKey = keyRegistry.getOrCreateFieldKey(keyName, keyType);
					break;
				}
				default: {
					stringKey = keyRegistry.getOrCreateFieldKey(keyName, keyType);
					keyName = "";
					step = 0;
					continue;
				}
				}
			} catch (KeyTypeMismatchException keyTypeMisMatchException) {
				log.fatal((Object) xorDecode(toDecodableChars("")),
						(Throwable) keyTypeMisMatchException);
			}
			break;
		}
	}

	/**
	 * Provides base64 string.
	 * 
	 * @return String the base64 string
	 */
	public synchronized String getString() {
		return (String) getValue(stringKey);
	}

	/**
	 * Provides length of base64 string.
	 * 
	 * @return length of base64 string
	 */
	public synchronized int getLength() {
		return ((Integer) getValue(lengthKey)).intValue();
	}

	// XOR-decodes the given characters
	private static String xorDecode(char[] chars) {
		int index = 0;
		int length = chars.length;
		while (length > index) {
			int mask = 0;
			switch (index % 5) {
			case 0: {
				mask = 83;
				break;
			}
			case 1: {
				mask = 92;
				break;
			}
			case 2: {
				mask = 95;
				break;
			}
			case 3: {
				mask = 78;
				break;
			}
			default:
				mask = 83;
			}
			chars[index] = (char) (chars[index] ^ mask);
			++index;
		}
		return new String(chars).intern();
	}

	// prepares a string for decoding; a single character is masked in advance
	private static char[] toDecodableChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			int first = 0;
			chars[first] = (char) (chars[first] ^ 83);
		}
		return chars;
	}
}
