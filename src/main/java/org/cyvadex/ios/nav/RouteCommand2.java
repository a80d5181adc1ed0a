/*
 * Console command that takes one or two record descriptors and replies with the WGS84 position the
 * provider computes from the first to the second. When only the first is given, the second is
 * parsed from text assembled from STRINGS and a configuration value, using the first record's id
 * as the default. A bad argument count, or a descriptor that cannot be resolved, gets a message
 * from STRINGS.
 */
package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.conf.Configuration2;

/**
 * Resolves the from/to descriptors and replies with the converted position.
 *
 */
public class RouteCommand2 extends Command {

	/**
	 * Eight texts: slots 0 and 1 are the name and description, slot 7 is usage, slot 4 is the
	 * unresolved-descriptor reply, and slots 2, 3, 5 and 6 build the default target.
	 */
	private static final String[] STRINGS;

	private final NavigationService provider;

	// builds the string table
	static {
		// The default branch handles the first pass (state -1); each case stores the XOR-decoded
		// text, with the key picked by position modulo 5, and the states fill slots 0 to 7 in
		// order.
		String[] decoded = new String[8];
		String encoded = "";
		int state = -1;
		int index = 0;
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int pos = 0; length > pos; pos++) {
				char ch = chars[pos];
				int keyIndex = pos % 5;
				chars[pos] = (char) ((keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 10 : 64 : 91 : 94 : 88) ^ ch);
			}
			String text = new String(chars).intern();
			switch (state) {
				case 0:
					decoded[index] = text;
					encoded = "";
					index = 2;
					state = 1;
					continue;
				case 1:
					decoded[index] = text;
					encoded = "";
					index = 3;
					state = 2;
					continue;
				case 2:
					decoded[index] = text;
					encoded = "";
					index = 4;
					state = 3;
					continue;
				case 3:
					decoded[index] = text;
					encoded = "";
					state = 4;
					index = 5;
					continue;
				case 4:
					decoded[index] = text;
					encoded = "";
					index = 6;
					state = 5;
					continue;
				case 5:
					decoded[index] = text;
					index = 7;
					encoded = "";
					state = 6;
					continue;
				case 6:
					decoded[index] = text;
					STRINGS = decoded;
					// This break only leaves the switch; the break after it ends the loop, and the
					// other cases use continue so they skip that break.
					break;
				default:
					decoded[index] = text;
					encoded = "";
					state = 0;
					index = 1;
					continue;
			}
			break;
		}
	}
	
	public RouteCommand2(NavigationService provider) {
		super(STRINGS[0], STRINGS[1]);
		this.provider = provider;
	}
	
	@Override
	public boolean execute(String[] tokens, PrintWriter out, Object context) {
		String result;
		
		// Only one or two tokens are accepted; null, none or three or more get slot 7.
		if (tokens == null || tokens.length < 1 || tokens.length > 2) {
			result = STRINGS[7];
		}
		else {
			ItemKey from = PositionParser.parseExistingIdRecord(tokens[0]);
			// One message, slot 4, covers an unresolved first descriptor here and an unresolved
			// second one below.
			if (from == null) {
				result = STRINGS[4];
			}
			else {
				ItemKey to;
				
				if (tokens.length == 1) {
					// The target text is slot 3, then the configuration value under key slot 2
					// (default slot 6), then slot 5; the first record's id is passed as the
					// fallback id.
					to = PositionParser.parseRecordIfPresent(
							STRINGS[3] + Configuration2.getValue(STRINGS[2], STRINGS[6]) + STRINGS[5],
							Long.valueOf(from.getId()));
					result = NavFormatter.formatWgs84(provider.toWgs84(from, to));
				}
				else {
					// An explicit second token is parsed with the first record's id as its
					// fallback id.
					to = PositionParser.parseRecordIfPresent(tokens[1], Long.valueOf(from.getId()));
					if (to == null) {
						result = STRINGS[4];
					}
					else {
						result = NavFormatter.formatWgs84(provider.toWgs84(from, to));
					}
				}
			}
		}
		reply(out, result);
		
		return false;
	}

}
