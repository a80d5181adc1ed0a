package org.cyvadex.ios.nav;

/**
 * Switch the API converter tests before it caches a converted position.
 */
final class ProjectionState {
	static boolean verbose;

	private ProjectionState() {
	}
}
