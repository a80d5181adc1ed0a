/*
 * Implements a console command that turns a site record and an item record into a 3D position and
 * replies with its formatted text. execute checks the argument count and parses the first argument
 * as an existing site key. It then resolves the item record, from a configuration-built key when
 * only one argument is given or from the second argument otherwise. Finally it asks the
 * NavigationService for the position and writes the reply through the inherited reply method.
 */
package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.pos.Position3D;

public class LocateCommand2 extends Command {
	/**
	 * Reply and name strings for the constructor and execute, passed through decode once when the
	 * class loads.
	 */
	private static final String[] STRINGS = decode(new String[] {
			"", "", "", "", "", "", "", "" });

	private final NavigationService locator;

	public LocateCommand2(NavigationService locator) {
		super(STRINGS[1],STRINGS[0]);
		this.locator = locator;
	}

	/** Decodes the string table; each character is XOR-ed with a mask chosen by its position. */
	private static String[] decode(String[] encoded) {
		String[] result = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				chars[pos] = (char) (mask(pos) ^ chars[pos]);
			}
			result[index] = new String(chars).intern();
		}
		return result;
	}

	/**
	 * Returns the value decode combines with each character, repeating every five positions.
	 */
	private static int mask(int pos) {
		switch (pos % 5) {
			case 0:
				return 84;
			case 1:
				return 93;
			case 2:
				return 118;
			case 3:
				return 33;
			default:
				return 4;
		}
	}

	@Override
	public boolean execute(String[] args, PrintWriter out, Object context) {
		String reply;
		// Accepts only one or two arguments; null or any other count gets the usage reply.
		if(args == null || args.length < 1 || args.length > 2) {
			reply = STRINGS[4];
		}else {
			ItemKey siteKey = PositionParser.parseExistingIdRecord(args[0]);
			if(siteKey == null) {
				reply = STRINGS[6];
			}else {
				ItemKey keyPossition;
				Position3D pos;
				// With a single argument the record key comes from configuration, and unless
				// NavConfig.strictMode is set the position is replied and the method returns here.
				if(args.length == 1) {
					String key = STRINGS[5] +
							Configuration2.getValue(STRINGS[7],STRINGS[3]) + STRINGS[2];
					ItemKey idKy = PositionParser.
							parseRecordIfPresent(key, siteKey.getId());
					pos = locator.toPosition3D(siteKey, idKy);
					if(!NavConfig.strictMode) {						
						reply = NavFormatter.formatPosition(pos);
						reply(out,reply);
						return false;
					}
				}
				// A null result means the record is not known under this site, and the not-found
				// reply is used.
				keyPossition = PositionParser.parseRecordIfPresent(args[1], siteKey.getId());
				if(keyPossition == null) {
					reply = STRINGS[6];
				}else {
					pos = locator.toPosition3D(siteKey, keyPossition);
					reply = NavFormatter.formatPosition(pos);
				}
			}
		}
		reply(out, reply);
		return false;
	}
}
