package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.CommandSet;
import org.cyvadex.ios.common.KeyedItem;

/**
 * The commands of a navigation service: locating items and converting between positions and
 * locations.
 */
public class BaseProjection extends CommandSet {

	private final NavigationService module;

	public BaseProjection(KeyedItem module) {
		super(module.getKey());
		this.module = (NavigationService) module;
	}

	@Override
	protected void registerCommands() {
		addCommand(new LocateCommand(module));
		addCommand(new LocateCommand2(module));
		addCommand(new PositionQueryCommand(module));
		addCommand(new RouteCommand2(module));
	}
}
