package org.cyvadex.ios.nav;

/**
 * Switches the navigation commands test before they answer.
 */
public final class NavConfig {

	public static boolean flag;

	public static boolean debugMode;

	public static boolean strictMode;

	private NavConfig() {
	}
}
