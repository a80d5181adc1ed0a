/*
 * DescriptionInfoData is a Data record fixed to TYPE_S whose constructor stamps it with the
 * current time. Its static block registers one field key in the shared registry. Its private
 * decode helpers work like Data's but use their own five-value key cycle and XOR a single char
 * with '='.
 */
package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

/**
 * Date de tipul {@link DataType#TYPE_S}; marcajul de timp este momentul crearii.
 */
public class DescriptionInfoData extends Data {
	private static final long serialVersionUID = -7254422239807598182L;
	private static final Logger logger = Logger.getLogger(DescriptionInfoData.class);

	/**
	 * Stays null if the registry throws KeyTypeMismatchException.
	 */
	private static ContentKey key;
	static {
		KeyRegistry obj = KeyRegistry.getInstance();
		String str = xorDecode(toDecodableChars(""));
		String str2 = xorDecode(toDecodableChars(""));
		try {
			key = obj.getOrCreateFieldKey(str, str2);
		} catch (KeyTypeMismatchException ktme) {
			logger.fatal(xorDecode(toDecodableChars("")), ktme);
		}
	}

	public DescriptionInfoData() {
		super(DataType.TYPE_S);
		// Two instances created in the same millisecond have equal timestamps and therefore
		// compare equal under Data.equals.
		setTimeStamp(System.currentTimeMillis());
	}

	private static String xorDecode(char[] chars) {
		int i;
		int xorValue;
		int l = chars.length;
		// Picks a key by index mod 5; for non-negative indices that is always 0 to 4, so the
		// explicit cases cover every index.
		for (i = 0; l > i; i++) {
			switch (i % 5) {
			case 0:
				xorValue = 86;
				break;
			case 1:
				xorValue = 2;
				break;
			case 2:
				xorValue = 36;
				break;
			case 3:
				xorValue = 30;
				break;
			case 4:
				xorValue = 61;
				break;
			default:
				xorValue = 61;
				break;
			}
			chars[i] = (char) (chars[i] ^ xorValue);
		}
		return new String(chars).intern();
	}

	private static char[] toDecodableChars(String chars) {
		char[] chararray = chars.toCharArray();
		if (chararray.length == 1) {
			chararray[0] = (char) (chararray[0] ^ '=');
		}
		return chararray;
	}
}
