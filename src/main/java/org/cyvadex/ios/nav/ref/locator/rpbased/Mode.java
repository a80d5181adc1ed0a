package org.cyvadex.ios.nav.ref.locator.rpbased;

/**
 * The kind of a recorded reference point measurement.
 */
public enum Mode {
	NEAREST,
	WEIGHTED,
	CLUSTER
}
