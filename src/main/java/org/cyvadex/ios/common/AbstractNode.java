package org.cyvadex.ios.common;

import org.cyvadex.ios.common.startup.ManagedComponent;

/**
 * A named component configured by the configuration it was created with.
 */
public abstract class AbstractNode extends ManagedComponent {

	/** Name of the group the node belongs to. */
	protected final String name;
	/** Name of the node. */
	protected final String description;
	/** Configuration of the node. */
	protected Marker4 wrapper;

	protected AbstractNode(String name, String description, Marker4 wrapper) {
		super();
		this.name = name;
		this.description = description;
		this.wrapper = wrapper;
	}

	/**
	 * @return the name of the node
	 */
	public String getName() {
		return description;
	}
}
