/*
 * Command set keyed by the module's key that registers five commands, all bound to the same module
 * viewed as a DataSender.
 */
package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.CommandSet;
import org.cyvadex.ios.common.KeyedItem;

public class NavCommandGroup extends CommandSet {
	
	private DataSender module;
	
	public NavCommandGroup(KeyedItem module) {
		super(module.getKey());
		// The cast throws ClassCastException if the given item is not a DataSender, before any
		// command is built.
		this.module = (DataSender) module;
	}

	@Override
	protected void registerCommands() {
		addCommand(new PositionStoreCommand(module));
		addCommand(new HexDataCommand(module));
		addCommand(new SendTextCommand(module));
		addCommand(new PositionCommand2(module));
		addCommand(new SetPositionCommand(module));
	}
	
}
