/*
 * Base for registry entries: it holds the owning LocatorRegistry, fixed at construction, and a
 * name that subclasses can change.
 */
package org.cyvadex.ios.nav.startup;

abstract class NamedEntry {
	
	protected String name; 
	
	final LocatorRegistry owner;
	
	protected NamedEntry(LocatorRegistry owner, String name) {
		this.owner = owner;
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
