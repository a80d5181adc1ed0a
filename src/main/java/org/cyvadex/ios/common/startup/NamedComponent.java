package org.cyvadex.ios.common.startup;

public interface NamedComponent extends Worker {

	/**
	 * Returns a description string representative of this object. The exact
	 * details of this representation are unspecified.
	 *
	 * @return  a string representation of this object.
	 */
	public String getName();
}
