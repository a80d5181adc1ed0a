package org.cyvadex.ios.nav.ref.locator;

/**
 * How a particle set turns its particles into the current position.
 */
public enum Mode {
	/** the particle of the highest weight (maximum a posteriori) */
	MAP,
	/** the weighted mean of the particles (minimum squared error) */
	MSSE
}
