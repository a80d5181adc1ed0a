package org.cyvadex.ios.common;

import java.util.List;

import org.cyvadex.ios.common.startup.ComponentGroup;
import org.cyvadex.ios.common.startup.Lifecycle;

/**
 * A named group of components, its sources, started and shut down with it.
 */
public abstract class AbstractEntry extends ComponentGroup {

	/** Name of the entry. */
	protected final String name;
	/** Unit of the entry. */
	protected final String unit;
	/** The components of the group. */
	protected final List<Lifecycle> sources;

	protected AbstractEntry(String name, String unit) {
		super();
		this.name = name;
		this.unit = unit;
		this.sources = components;
	}
}
