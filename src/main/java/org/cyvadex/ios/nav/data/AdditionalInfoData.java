/*
 * Defines data of type O whose single field, registered under infoKey, holds a map of additional
 * information. The static initializer registers that key with the shared KeyRegistry once per
 * class load, passing the name and type through xorDecode. The constructor then stores a fresh
 * empty HashMap and the current time.
 */
package org.cyvadex.ios.nav.data;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

/**
 * Data of type O carrying additional information in a map.
 */
public class AdditionalInfoData extends Data {
	private static final long serialVersionUID = 5290931886706077138L;

	private static final Logger	log					= Logger.getLogger(AdditionalInfoData.class);

	/**
	 * Create an instance.
	 */
	public AdditionalInfoData() {
		super(DataType.TYPE_O);
		setTimeStamp(System.currentTimeMillis());
		// Uses the infoKey set by the static block; if registration threw
		// KeyTypeMismatchException, infoKey stays null and only a fatal log entry records it.
		setValue(infoKey, new HashMap<>());
	}

	private static ContentKey	infoKey;

	// registers the content key
	static {
		KeyRegistry keyRegistry = KeyRegistry.getInstance();
		String keyName = xorDecode(toDecodableChars(""));
		String keyType = xorDecode(toDecodableChars(""));
		try {
			infoKey = keyRegistry.getOrCreateFieldKey(keyName, keyType);
		} catch (KeyTypeMismatchException keyTypeMisMatchException) {
			log.fatal((Object) xorDecode(toDecodableChars("")),
					(Throwable) keyTypeMisMatchException);
		}
	}

	// XOR-decodes the given characters
	private static String xorDecode(char[] chars) {
		int index = 0;
		int length = chars.length;
		while (length > index) {
			int mask = 0;
			// The mask repeats every five characters; for example, index 7 uses 7 % 5 = 2 and
			// therefore 46.
			switch (index % 5) {
			case 0 : {
				mask = 5;
				break;
			}
			case 1 : {
				mask = 18;
				break;
			}
			case 2 : {
				mask = 46;
				break;
			}
			case 3 : {
				mask = 66;
				break;
			}
			default:
				mask = 108;
			}
			chars[index] = (char) (chars[index] ^ mask);
			++index;
		}
		return new String(chars).intern();
	}

	// prepares a string for decoding; a single character is masked in advance
	private static char[] toDecodableChars(String text) {
		char[] chars = text.toCharArray();
		// A one-character input is XORed with 108 here and again with 5 at index 0 in xorDecode,
		// so its overall mask is 108 ^ 5 = 105.
		if (chars.length == 1) {
			int first = 0;
			chars[first] = (char) (chars[first] ^ 108);
		}
		return chars;
	}
}
