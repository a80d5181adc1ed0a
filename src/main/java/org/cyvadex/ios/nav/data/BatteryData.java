package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

/**
 * Data of type U.
 * <p>
 * The battery data represents the data of a battery sensor.
 * 
 */
public class BatteryData extends Data {

	private static final long serialVersionUID = 1L;

	private static final Logger log = Logger.getLogger(BatteryData.class);

	/**
	 * Instantiates a BatteryData.
	 */
	public BatteryData() {
		super(DataType.TYPE_U);
		setTimeStamp(System.currentTimeMillis());
	}

	private static ContentKey batteryKey;

	// registers the content key
	static {
		KeyRegistry keyRegistry = KeyRegistry.getInstance();
		String keyName = xorDecode(toDecodableChars(""));
		String keyType = xorDecode(toDecodableChars(""));
		try {
			batteryKey = keyRegistry.getOrCreateFieldKey(keyName, keyType);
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
			switch (index % 5) {
			case 0 : {
				mask = 37;
				break;
			}
			case 1 : {
				mask = 6;
				break;
			}
			case 2 : {
				mask = 71;
				break;
			}
			case 3 : {
				mask = 101;
				break;
			}
			default:
				mask = 7;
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
			chars[first] = (char) (chars[first] ^ 7);
		}
		return chars;
	}
}
