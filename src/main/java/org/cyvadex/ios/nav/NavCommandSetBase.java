/*
 * Command set keyed by the module's key that registers five commands, each sharing one module
 * viewed as a RequestSender.
 */
package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.CommandSet;
import org.cyvadex.ios.common.KeyedItem;

public class NavCommandSetBase extends CommandSet {

	private RequestSender module;

	@Override
	protected void registerCommands() {
		addCommand(new PositionSetCommand(module));
		addCommand(new HexLocationCommand(module));
		addCommand(new SendToCommand(module));
		addCommand(new SiteCommand(module));
		addCommand(new RouteCommand(module));
	}

	public NavCommandSetBase(KeyedItem module) {
		super(module.getKey());
		// The cast fails with ClassCastException for any item that is not a RequestSender.
		this.module = (RequestSender) module;
	}
	
}
