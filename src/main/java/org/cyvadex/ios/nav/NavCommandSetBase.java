package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.CommandSet;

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

	protected NavCommandSetBase() {
		super(null);
	}
	
}
