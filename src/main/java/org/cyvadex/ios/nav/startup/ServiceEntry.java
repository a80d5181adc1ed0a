/*
 * Registry entry for a LocatorState service. Its active flag is set by LocatorRegistry.deliverTo
 * once the service has been handed to a locator.
 */
package org.cyvadex.ios.nav.startup;

import org.cyvadex.ios.nav.ref.locator.LocatorState;

/**
 * An entry of a {@link LocatorState} instance.
 * 
 * @see NamedEntry
 * 
 */
class ServiceEntry extends NamedEntry {

	private LocatorState service;

	private boolean active;

	/**
	 * Static accessors through which LocatorRegistry reads and sets the private flag.
	 */
	static void setActive(ServiceEntry entry, boolean b) {
		entry.active = b;
	}

	static boolean isActive(ServiceEntry item) {
		return item.active;
	}

	public LocatorState getService() {
		return service;
	}

	/**
	 * Passes a null owner and a null name to NamedEntry. The private service field is not assigned
	 * here, so it starts as null.
	 */
	protected ServiceEntry() {
		super(null, null);
	}
}
