package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.CommandSet;
import org.cyvadex.ios.common.KeyedItem;

/**
 * The commands of a GPS data listener: assigning and locating by GPS data.
 */
public class ChainedPositionListener extends CommandSet {

	private final GpsDataListener module;

	public ChainedPositionListener(KeyedItem module) {
		super(module.getKey());
		this.module = (GpsDataListener) module;
	}

	@Override
	protected void registerCommands() {
		addCommand(new AssignCommand(module));
		addCommand(new GpsLocationCommand(module));
	}
}
