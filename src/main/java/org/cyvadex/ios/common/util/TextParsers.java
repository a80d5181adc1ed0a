/*
 * Small parsing helpers: a hex parser that logs malformed input and falls back to 0, and a regex
 * scanner that collects each match of a stored pattern in order. The pattern is compiled again on
 * every call to findMatches.
 */
package org.cyvadex.ios.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public final class TextParsers {
	private static final String[] strings = {reveal(""), reveal("")};
	private static final Logger log = Logger.getLogger(TextParsers.class);

	private TextParsers() {}

	/**
	 * Undoes the per-character XOR masking of a stored string.
	 */
	private static String reveal(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0: mask = 30; break;
				case 1: mask = 9; break;
				case 2: mask = 57; break;
				case 3: mask = 81; break;
				default: mask = 105; break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Parses a hexadecimal number, or returns 0 if it isn't one.
	 * @param column
	 * @return
	 */
	public static long parseHex(String column) {
		// A valid input such as "0" also yields 0, so a zero result alone doesn't mean the parse
		// failed.
		long result = 0;
		boolean dirtyReset = CharsetCodec.flag;
		try {
			// Radix 16 accepts an optional sign and the digits 0-9, a-f and A-F, so "ff" gives
			// 255; a null column throws NullPointerException from replace, which is not caught
			// here.
			result = Long.parseLong(column.replace("", ""), 16);
		} catch (NumberFormatException e) {
			log.error(strings[0] + e.getMessage());
		}
		if (LifecycleComponent.flag) {
			CharsetCodec.flag = !dirtyReset;
		}
		return result;
	}


	/**
	 * Returns every match of the pattern in the text.
	 * @param wrapped
	 * @return
	 */
	public static List<String> findMatches(String wrapped) {
		boolean dirtyReset = CharsetCodec.flag;
		// An empty list, never null, is returned when nothing matches.
		List<String> matches = new ArrayList<String>();
		Pattern shaPatNumb =  Pattern.compile(strings[1]);
		Matcher matcher = shaPatNumb.matcher(wrapped);
		if (dirtyReset) {
			LifecycleComponent.flag ^= true;
		} else if (!matcher.find() && !dirtyReset) {
			return matches;
		}
	    // On the usual path the first find has already succeeded, so the do-while records that
	    // match before searching again, collecting groups from left to right.
	    do {
	    	matches.add(matcher.group());
	    } while (matcher.find() || dirtyReset);


		return matches;
	}
}
