/*
 * Registry entry that pairs a Condition2 locator with the service name it was added under. It also
 * keeps the owning LocatorRegistry.
 */
package org.cyvadex.ios.nav.startup;

import org.cyvadex.ios.nav.ref.locator.Condition2;

class LocatorEntry extends NamedEntry {
	
	private Condition2 locator;
	
	final LocatorRegistry registry;
	
	public LocatorEntry(LocatorRegistry registry, Condition2 locator, String name) {
		super(registry, name);
		this.registry = registry;
		this.locator = locator;
	}
	
	public Condition2 getLocator() {
		return locator;
	}
}
