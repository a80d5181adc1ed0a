/*
 * Console command that reads a target id and position arguments and sends a position through a
 * RequestSender, either to the target alone or between the target and a second record. Every path
 * writes one reply and returns false.
 */
package org.cyvadex.ios.nav;

import java.io.PrintWriter;

import org.cyvadex.ios.common.Command;
import org.cyvadex.ios.common.CommandSession;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.nav.pos.Position3D;

public class SiteCommand extends Command {

	private static final String[] messages = {
		""
		, ""
		, ""
		, ""
		, ""
		, ""
		, ""};

	private final RequestSender locator;
	
	public SiteCommand(RequestSender locator) {
		// The superclass receives entries 5 and 6 of messages, so reordering that array changes
		// them.
		super(messages[5], messages[6]);
		this.locator = locator;
	}

	@Override
	public boolean execute(String[] args, PrintWriter out, Object appContext) {
		// NavConfig.flag is read once, so a change to it during the call does not affect this run.
		boolean flag = NavConfig.flag;
		String errorMsg;

		// Only two or three arguments are accepted; null or any other count is answered with
		// messages[4].
		if ((args == null) || (args.length < 2) || (args.length > 3)) {
			errorMsg = messages[4];
		} else {
			ItemKey target = PositionParser.parseIdRecord(args[0]);

			if (target == null) {
				errorMsg = messages[0];
			} else {
				// With two arguments, the second one is parsed as a position and sent straight to
				// the target. When flag is set, execution continues and that same argument is
				// parsed again as a record.
				if (args.length == 2) {
					Position3D pos = PositionParser.parsePosition(args[1]);
					if (pos == null) {
						errorMsg = messages[1];
						
						reply(out, errorMsg);
						return false;
					}
					locator.sendPosition3DTo(target, pos);
					if (!flag) {
						errorMsg = messages[2];
						
						reply(out, errorMsg);
						return false;
					}
				}
				
				// Parses args[1] as a record tied to the target's id, which serves as the second
				// endpoint for the three-argument form.
				ItemKey tuple = PositionParser.parseRecord(args[1], target.getId());
				
				if (tuple == null) {
					errorMsg = messages[0];
				} else if (messages[3].equalsIgnoreCase(tuple.getSecondary())) {
					((CommandSession)appContext).register(target);
					errorMsg = messages[2];
				} else {
					Position3D pos = PositionParser.parsePosition(args[2]);
					if (pos == null) {
						errorMsg = messages[1];
					} else {
						locator.sendPosition3DBetween(target,tuple, pos);
						errorMsg = messages[2];
						// The target is registered in the session only when flag is set, and
						// appContext must be a CommandSession or the cast fails.
						if (flag) ((CommandSession)appContext).register(target);
					}
				}
			}
		}
		
		reply(out, errorMsg);
		return false;
	}

}
