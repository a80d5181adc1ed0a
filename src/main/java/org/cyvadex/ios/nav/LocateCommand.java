/*
 * Handles a console command that resolves a location from one or two record arguments and prints
 * it. execute accepts one or two arguments and parses the first as an existing id record. The
 * support key then comes from the second argument or, with a single argument, from a filter built
 * from the configuration value wrapped in two fixed texts. Both keys go to
 * NavigationService.findLocation, and NavFormatter turns the result into the reply. Every outcome,
 * errors included, is printed through reply.
 */
package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.model.location.Location;

public class LocateCommand extends Command {

	private static final String[] strings;
	static {
		// the texts are kept XOR-encoded and decoded once on class load
		final String[] decoded = { "", "", "", "", "", "", "", "" };
		for (int index = 0; index < decoded.length; index++) {
			final char[] value = decoded[index].toCharArray();
			for (int i = 0; i < value.length; i++) {
				final int valueIndex;
				switch (i % 5) {
				case 0:	valueIndex = 80;
						break;
				case 1:	valueIndex = 98;
						break;
				case 2:	valueIndex = 54;
						break;
				case 3:	valueIndex = 109;
						break;
				default:
						valueIndex = 6;
				}
				value[i] ^= valueIndex;
			}
			decoded[index] = new String(value).intern();
		}
		strings = decoded;
	}
	/** The navigation service resolving the locations. */
	private final NavigationService navigator;

	/**
	 * Constructor for a Location Command
	 *
	 * @param resolver the resolver
	 */
	public LocateCommand(final NavigationService resolver) {
		super(strings[7], strings[6]);
		this.navigator = resolver;
	}

	/** @see org.cyvadex.ios.common.Command#execute(java.lang.String[], java.io.PrintWriter, java.lang.Object) */
	@Override
	public boolean execute(final String[] args, final PrintWriter console, final Object input) {
		final String result;
		// Zero or more than two arguments, or a null array, end here with the usage text and touch
		// neither parser nor navigator.
		if (args == null || args.length <1 || args.length > 2) {
			result = strings[4];
		} else {
			final ItemKey mainId = PositionParser.parseExistingIdRecord(args[0]);
			if (mainId == null) {
				result = strings[0];
			} else {
				// Unlike the two-argument branch, this branch passes supportId to findLocation
				// without checking it for null.
				if (args.length == 1) {
					// without a second argument the support record is taken from the configuration
					final String filter = strings[2] + Configuration2.getValue(strings[3], strings[5])
							+ strings[1];
					final ItemKey supportId = PositionParser.parseRecordIfPresent(filter, mainId.getId());
					final Location location = navigator.findLocation(mainId, supportId);
					result = NavFormatter.formatLocation(location);
				} else {
					final ItemKey supportId = PositionParser.parseRecordIfPresent(args[1], mainId.getId());
					// Only an explicitly given second argument that matches no record is reported
					// with the same text as an unknown main record.
					if (supportId == null) {
						result = strings[0];
					} else {
						final Location location = navigator.findLocation(mainId, supportId);
						result = NavFormatter.formatLocation(location);
					}
				}
			}
		}

		// print results
		reply(console, result);
		// The return value is false on every path, whether the lookup succeeded or not.
		return false;
	}

}
