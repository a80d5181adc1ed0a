/*
 * Implements a console command that sends text through a DataSender. With one parameter the
 * payload is unwrapped and broadcast with sendText; with two, the first names the recipient and
 * the second is the payload for sendTextTo. Each outcome writes one reply chosen from the string
 * table, and execute returns false on every path.
 */
package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.common.ItemKey;

public class SendTextCommand extends Command {
	private final DataSender sink;
	private static final String[] strings;
	static {
		// decodes the string table
		char[][] in = { "".toCharArray(), "".toCharArray(), "".toCharArray(),
			"".toCharArray(), "".toCharArray(), "".toCharArray() };
		final char[] key = { 120, 32, 16, 53, 20 };
		String[] out = new String[in.length];
		for (int n = 0; n < in.length; n++) {
			for (int idx = in[n].length; idx-- > 0;) {
				in[n][idx] ^= key[idx % 5];
			}
			out[n] = new String(in[n]).intern();
		}
		strings = out;
	}

	public SendTextCommand(DataSender sink) {
		super(strings[1], strings[0]);
		this.sink = sink;
	}

	@Override
	public boolean execute(String[] params, PrintWriter out,
		Object context) {
		String result;
		// A null parameter array, or a count other than one or two, gets the reply at index 5.
		if (params != null && params.length >= 1 && params.length <= 2) {
			if (params.length == 1) {
				final String message = PositionParser.unwrapPayload(params[0]);
				if (message == null) {
					result = strings[3];
					reply(out, result);
					return false;
				}
				sink.sendText(message);
				if (!NavConfig.flag) {
					result = strings[4];
					reply(out, result);
					return false;
				}
			}
			final ItemKey recipient = PositionParser.parseRecord(params[0],
				null);
			// An unparseable recipient and an unparseable payload get distinct replies (entries 2
			// and 3), while success gets entry 4, the same reply as the broadcast case.
			if (recipient != null) {
				String message = PositionParser.unwrapPayload(params[1]);
				if (message != null) {
					sink.sendTextTo(recipient, message);
					result = strings[4];
				} else {
					result = strings[3];
				}
			} else {
				result = strings[2];
			}
		} else {
			result = strings[5];
		}

		reply(out, result);
		return false;
	}
}
