package org.cyvadex.ios.nav.pos;

/**
 * Flags the position filters test while they fill their state.
 */
final class ProjectionBase {
	static int flags;

	private ProjectionBase() {
	}
}
