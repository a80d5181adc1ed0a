package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.CommandSet;

public class PositionCommandGroup extends CommandSet {

	private PositionListener2 module;

	@Override
	protected void registerCommands() {
		addCommand(new WlanCommand(module));
		addCommand(new GpsDataCommand(module));
		addCommand(new PositionDataCommand(module));
		addCommand(new SetRouteCommand(module));
	}

	protected PositionCommandGroup() {
		super(null);
	}
	
}
