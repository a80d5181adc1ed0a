/*
 * Console command that takes one textual 3D position, converts it through the resolver into WGS84
 * and replies with the formatted result. Any other argument count, or text that does not parse,
 * gets a message from STRINGS, which is filled once at class load.
 */
package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.nav.pos.Position3D;

public class PositionLookupCommand extends Command {

	private static final String[] STRINGS;

	private final LocationResolver engine;

	// builds the string table
	static {
		// Each text is XORed character by character with a key picked by position modulo 5, then
		// stored; states -1, 0, 1 and 2 fill slots 0, 1, 2 and 3, and the last state publishes the
		// table.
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
				chars[pos] = (char) ((keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 25 : 87 : 36 : 62 : 118) ^ ch);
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
	
	public PositionLookupCommand(LocationResolver engine) {
		// Slots 0 and 1 become the command's name and description.
		super(STRINGS[0], STRINGS[1]);
		this.engine = engine;
	}
	
	@Override
	public boolean execute(String[] tokens, PrintWriter out, Object context) {
		String result;
		
		// Exactly one token is accepted; anything else, including null, gets the slot 3 reply.
		if (tokens == null || tokens.length != 1) {
			result = STRINGS[3];
		}
		else {
			Position3D position = PositionParser.parsePosition(tokens[0]);
			// The parser returns null for text it cannot read, which is answered with slot 2.
			if (position == null) {
				result = STRINGS[2];
			}
			else {
				result = NavFormatter.formatWgs84(engine.toWgs(position));
			}
		}
		reply(out, result);
		
		return false;
	}
	
}
