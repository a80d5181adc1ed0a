package org.cyvadex.ios.nav.model.location;

public class Area extends Location {

	private static final long serialVersionUID = 1L;

	/**
	 * A specialized 3rd dimension
	 */
	private Float specializedZLevel;

}
