package org.cyvadex.ios.nav;

/**
 * Switch the path pattern parser tests while it parses.
 */
final class ProjectContext {
	static boolean pInval;

	private ProjectContext() {
	}
}
