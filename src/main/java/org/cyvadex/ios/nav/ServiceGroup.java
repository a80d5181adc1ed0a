package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.CommandSet;
import org.cyvadex.ios.common.KeyedItem;

/**
 * The commands of a location resolver: its location, its current positions and the lookups of
 * positions and locations.
 */
public class ServiceGroup extends CommandSet {

	private final LocationResolver module;

	public ServiceGroup(KeyedItem module) {
		super(module.getKey());
		this.module = (LocationResolver) module;
	}

	@Override
	protected void registerCommands() {
		addCommand(new InfoCommand(module));
		addCommand(new CurrentPositionCommand(module));
		addCommand(new PositionCommand(module));
		addCommand(new PositionLookupCommand(module));
		addCommand(new LocationLookupCommand(module));
	}
}
