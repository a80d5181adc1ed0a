/*
 * Console command that replies with a formatted WGS84 position. With no argument it reports the
 * resolver's current position; with one argument it reads that token as a record key and reports
 * the resolver's position for it. The name, description and reply texts come from STRINGS, which
 * is filled once when the class loads.
 */
package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.nav.pos.PositionWGS84;

public class CurrentPositionCommand extends Command {

	private static final String[] STRINGS;

	private final LocationResolver engine;

	// builds the string table
	static {
		// Each pass XORs the current text with a key of five values picked by character position
		// modulo 5, stores the result at index and moves state on. States -1, 0, 1 and 2 fill
		// slots 0 to 3 in order, and the last state publishes the array.
		String[] decoded = new String[4];
		String encoded = "";
		int state = -1;
		int index = 0;
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int pos = 0; length > pos; pos++) {
				char ch = chars[pos];
				int keyIndex = pos % 5;
				chars[pos] = (char) ((keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 8 : 35 : 31 : 109 : 46) ^ ch);
			}
			String text = new String(chars).intern();
			if (state != 0) {
				if (state != 1) {
					if (state != 2) {
						decoded[index] = text;
						encoded = "";
						state = 0;
						index = 1;
						continue;
					}
					decoded[index] = text;
					STRINGS = decoded;
					break;
				}
				decoded[index] = text;
				encoded = "";
				index = 3;
				state = 2;
			}
			else {
				decoded[index] = text;
				encoded = "";
				index = 2;
				state = 1;
			}
		}
	}
	
	public CurrentPositionCommand(LocationResolver engine) {
		// Slots 2 and 3 are handed to Command as the command's name and description.
		super(STRINGS[2], STRINGS[3]);
		this.engine = engine;
	}
	
	@Override
	public boolean execute(String[] tokens, PrintWriter out, Object context) {
		String result;

		// Zero tokens is valid; a null array or two or more tokens get the slot 1 reply.
		if (tokens == null || tokens.length > 1) {
			result = STRINGS[1];
		}
		else {
			PositionWGS84 position;
			if (tokens.length == 0) {
				position = engine.getWgs();
				result = NavFormatter.formatWgs84(position);
			}
			else {
				ItemKey id = PositionParser.parseRecordIfPresent(tokens[0], null);
				// A null key means the token could not be read as a record, so the reply is slot
				// 0.
				if (id == null) {
					result = STRINGS[0];
				}
				else {
					position = engine.getWgsFor(id);
					result = NavFormatter.formatWgs84(position);
				}
			}
		}
		reply(out, result);
		
		return false;
	}

}
