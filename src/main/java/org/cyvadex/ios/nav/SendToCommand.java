/*
 * Relays text between devices on behalf of a console session. The first parameter must parse to an
 * existing id. With two parameters the text goes to that device through sendTextTo; with three,
 * the second parameter names the target and the third is the payload. Unless the target's
 * secondary part matches a fixed table entry, the text is sent with sendTextBetween. When it
 * matches, the argument list is forwarded through the CommandSession as a request to the source
 * device, and the session's answer becomes the reply.
 */
package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.common.CommandSession;
import org.cyvadex.ios.common.ItemKey;

/**
 * Command that sends data to a device.
 */
public class SendToCommand extends Command {
	private final RequestSender sender;
	private static final String[] strings;
	static {
		// decodes the string table
		char[][] in = { "".toCharArray(), "".toCharArray(), "".toCharArray(),
			"".toCharArray(), "".toCharArray(), "".toCharArray(),
			"".toCharArray(), "".toCharArray(), "".toCharArray() };
		final char[] key = { 109, 57, 80, 117, 106 };
		String[] out = new String[in.length];
		for (int n = 0; n < in.length; n++) {
			for (int idx = in[n].length; idx-- > 0;) {
				in[n][idx] ^= key[idx % 5];
			}
			out[n] = new String(in[n]).intern();
		}
		strings = out;
	}

	public SendToCommand(final RequestSender sender) {
		super(strings[7], strings[8]);
		this.sender = sender;
	}

	@Override
	public boolean execute(final String[] params, final PrintWriter out, final Object context) {
		boolean flag = NavConfig.flag;
		String result;

		// A null parameter array, or a count other than two or three, gets the reply at index 0.
		if (params != null && params.length >= 2 && params.length <= 3) {
			ItemKey from = PositionParser.parseExistingIdRecord(params[0]);
			if (from != null) {
				if (params.length == 2) { // send with no sender override
					String message = PositionParser.unwrapPayload(params[1]);
					if (message != null) {
						sender.sendTextTo(from, message);
					} else {
						result = strings[3];
						reply(out, result);
						return false;
					}
				
					if (!flag) {
						result = strings[4];
						reply(out, result);
						return false;
					}
				}

				// Passes the source's id to the parser along with the target text.
				ItemKey to = PositionParser
					.parseRecordIfPresent(params[1], from.getId());
				if (to != null) {
					if (!strings[2].equals(to.getSecondary())) {
						String message = PositionParser.unwrapPayload(params[2]);
						if (message == null) {
							result = strings[3];
							reply(out, result);
							return false;
						}
						sender.sendTextBetween(from, to,
							message);
						if (!flag) {
							result = strings[4];
							reply(out, result);
							return false;
						}
					}

					// The context must be a CommandSession; the reply is whatever requestFrom
					// returns for a line rebuilt from the three parameters between table entries 1
					// and 5.
					CommandSession session = (CommandSession) context;
					String part2 = params[0];
					String part3 = params[1];
					String part4 = params[2];
					result = session.requestFrom(from,
						new StringBuilder(strings[1])
							.append(part2).append("").append(part3)
							.append("").append(part4).append(strings[5]).toString());
				} else {
					result = strings[6];
					reply(out, result);
					return false;
				}
			} else {
				// A source that does not resolve gets the same reply, entry 6, as an unresolved
				// target.
				result = strings[6];
			}
		} else {
			result = strings[0];
		}

		reply(out, result);
		return false;
	}

}
