package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.nav.data.DataStore;

public class AssignCommand extends Command {
	private static final String[] strings;

	static {
		// the texts are kept XOR-encoded and decoded once on class load
		final String[] decoded = { "", "", "", "", "", "" };
		for (int index = 0; index < decoded.length; index++) {
			final char[] value = decoded[index].toCharArray();
			for (int i = 0; i < value.length; i++) {
				final int valueIndex;
				switch (i % 5) {
				case 0:
					valueIndex = 79;
					break;
				case 1:
					valueIndex = 116;
					break;
				case 2:
					valueIndex = 67;
					break;
				case 3:
					valueIndex = 3;
					break;
				default:
					valueIndex = 88;
				}
				value[i] ^= valueIndex;
			}
			decoded[index] = new String(value).intern();
		}
		strings = decoded;
	}

	/** The listener receiving the assigned data. */
	private GpsDataListener assigner;

	/**
	 * Constructor for an Assign Command.
	 *
	 * @param starter the listener receiving the assigned data
	 */
	public AssignCommand(final GpsDataListener starter) {
		super(strings[0], strings[1]);
		this.assigner = starter;
	}

	/** @see org.cyvadex.ios.common.Command#execute(java.lang.String[], java.io.PrintWriter, java.lang.Object) */
	@Override
	public boolean execute(final String[] args, final PrintWriter console, final Object input) {
		final String result;
		if (args == null || args.length < 2 || args.length > 3) {
			result = strings[5];
		} else {
			final ItemKey mainId = PositionParser.parseIdRecord(args[0]);
			if (mainId == null) {
				result = strings[2];
			} else {
				final DataStore supportId;
				if (args.length == 2) {
					supportId = PositionParser.parseDataBatch(args[1]);
				} else {
					// with three arguments the second one has to name an existing record
					if (PositionParser.parseRecord(args[1], mainId.getId()) == null) {
						result = strings[2];
						reply(console, result);
						return false;
					}
					supportId = PositionParser.parseDataBatch(args[2]);
				}
				if (supportId == null) {
					result = strings[3];
				} else {
					assigner.onData(mainId, supportId);
					result = strings[4];
				}
			}
		}

		// print results
		reply(console, result);
		return false;
	}

}
