package org.cyvadex.ios.nav.ref.locator.rpbased;

/**
 * Factory of the locators finding the reference points around a position estimate.
 */
final class LocatorFactory2 {

	/** Names of the locators, kept empty like the string tables of this package. */
	private static final String NEIGHBOUR_KEY = "", GRID_KEY = "";

	private LocatorFactory2() {
	}

	/**
	 * @param name the configured locator name
	 * @return a new locator of the given name, or null if the name is unknown
	 */
	static ReferencePointLocator2 create(String name) {
		return NEIGHBOUR_KEY.equals(name) ? new ReferencePointLocatorImpl() :
			GRID_KEY.equals(name) ? new ReferencePointLocator3() : null;
	}
}
