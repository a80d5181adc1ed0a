/*
 * Entity2 subclass carrying a name, a description and a separate identity number, all set once by
 * the constructor and read through final getters.
 */
package org.cyvadex.ios.common.api;

import org.cyvadex.ios.common.startup.LifecycleComponent;

public abstract class NamedEntity extends Entity2 implements Identity {

	protected String name;
	protected String description;
	protected long identity;

	protected NamedEntity(long id, long identity, String name, String description) {
		super(id);
		final boolean toggled = this.toggle;
		this.identity = identity;
		this.name = name;
		this.description = description;
		// If the shared Entity2.toggle flag was set when construction began, each new instance
		// flips LifecycleComponent.toggled, which in turn decides whether Entity2.hashCode flips
		// toggle.
		if(toggled)
			LifecycleComponent.toggled = !LifecycleComponent.toggled;
	}

	@Override
	public final String getDescription() {
		return description;
	}

	@Override
	public final long getIdentity() {
		return identity;
	}

	@Override
	public final String getName() {
		return name;
	}
}
