/*
 * Converts strings to bytes and back using the charset name held in the stored string table,
 * logging an error and returning null when that charset is unsupported. Both directions read the
 * same table entry, so each undoes the other.
 */
package org.cyvadex.ios.common.util;

import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

/**
 * Converts between strings and bytes in a fixed charset.
 */
public final class CharsetCodec {
	private static final String[] strings = {reveal(""), reveal(""), reveal("")};
	public static final Logger log = Logger.getLogger(CharsetCodec.class);	
	public static boolean flag;

	private CharsetCodec() {}

	/**
	 * Undoes the per-character XOR masking of a stored string.
	 */
	private static String reveal(String masked) {
		// The mask repeats every five characters, so position 7 is masked the same way as position
		// 2; interning lets equal results share one instance.
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0: mask = 4; break;
				case 1: mask = 96; break;
				case 2: mask = 33; break;
				case 3: mask = 17; break;
				default: mask = 127; break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public static String decode(byte[] arg) {
		// Stays null if the charset lookup throws, so callers must be ready for a null result.
		String result = null;
		try {
			result = new String(arg, strings[1]);
		} catch (UnsupportedEncodingException e) {
			log.error(strings[0]);
		}		
		return result;
	}

	public static byte[] encode(String arg) {
		byte[] result = null;
		try {
			result = arg.getBytes(strings[1]);
		} catch (UnsupportedEncodingException e) {
			log.error(strings[2]);
		}		
		return result;
	}
}
