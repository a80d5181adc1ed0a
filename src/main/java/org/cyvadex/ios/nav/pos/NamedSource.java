package org.cyvadex.ios.nav.pos;

import java.io.Serializable;

/**
 * A source that is identified by name.
 */
public abstract class NamedSource implements Serializable {
	private static final long serialVersionUID = 1L;
	protected KeyType2 mode;
	private String name;
	
	/**
	 * @param name
	 */
	public NamedSource(String name) {
		this.name = name;
	}
	
	/**
	 * Get the mode of operation for the entity.
	 * @return the mode
	 */
	public KeyType2 getMode() {
		return mode;
	}

	/**
	 * Get the name.
	 */
	public String getName() {
		return name;
	}
}
