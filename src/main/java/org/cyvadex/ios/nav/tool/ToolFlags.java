package org.cyvadex.ios.nav.tool;

/**
 * Switch the moving average tests and flips while it adds samples.
 */
final class ToolFlags {
	static boolean flag;

	private ToolFlags() {
	}
}
