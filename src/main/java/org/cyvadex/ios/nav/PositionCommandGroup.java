/*
 * Command set keyed by the module's key that registers four commands, all sharing the module
 * viewed as a PositionListener2.
 */
package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.CommandSet;
import org.cyvadex.ios.common.KeyedItem;

public class PositionCommandGroup extends CommandSet {

	private PositionListener2 module;

	@Override
	protected void registerCommands() {
		addCommand(new WlanCommand(module));
		addCommand(new GpsDataCommand(module));
		addCommand(new PositionDataCommand(module));
		addCommand(new SetRouteCommand(module));
	}

	public PositionCommandGroup(KeyedItem module) {
		super(module.getKey());
		// A module that is not a PositionListener2 makes this cast throw ClassCastException.
		this.module = (PositionListener2) module;
	}
	
}
