package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

/**
 * Data carrying BLE float and long values.
 */
public class BLEData extends Data {
	private static final long serialVersionUID = 1l;

	private static final Logger log = Logger.getLogger(BLEData.class);

	/**
	 * Create an instance.
	 */
	public BLEData() {
		super(DataType.TYPE_AC);
		setTimeStamp(System.currentTimeMillis());
	}

	private static ContentKey longsKey;
	private static ContentKey floatsKey;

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
					floatsKey = keyRegistry.getOrCreateFieldKey(keyName, keyType);
					break;
				}
				default: {
					longsKey = keyRegistry.getOrCreateFieldKey(keyName, keyType);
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
	 * Sets the sensor's floats data. The given values are copied into a new array.
	 * 
	 * @param data
	 *            sensor's floats values
	 */
	public void setFloats(float[] data) {
		final float[] valArray = new float[data.length];
		for (int ix = 0; ix < data.length; ix++) {
			valArray[ix] = data[ix];
		}
		setValue(floatsKey, valArray);
	}

	/**
	 * Sets the sensor's longs data. The given values are copied into a new array.
	 * 
	 * @param data
	 *            sensor's longs values
	 */
	public void setLongs(long[] data) {
		final long[] valArray = new long[data.length];
		for (int ix = 0; ix < data.length; ix++) {
			valArray[ix] = data[ix];
		}
		setValue(longsKey, valArray);
	}

	/**
	 * Retrieves the sensor's floats data.
	 * 
	 * @return the sensor's floats values
	 */
	public float[] getFloats() {
		return (float[]) getValue(floatsKey);
	}

	/**
	 * Retrieves the sensor's longs data.
	 * 
	 * @return the sensor's longs values
	 */
	public long[] getLongs() {
		return (long[]) getValue(longsKey);
	}

	// XOR-decodes the given characters
	private static String xorDecode(char[] chars) {
		int index = 0;
		int length = chars.length;
		while (length > index) {
			int mask = 0;
			switch (index % 5) {
			case 0: {
				mask = 127;
				break;
			}
			case 1: {
				mask = 15;
				break;
			}
			case 2: {
				mask = 117;
				break;
			}
			case 3: {
				mask = 85;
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
