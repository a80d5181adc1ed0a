package org.cyvadex.ios.common.startup;

/**
 * Switches shared by the startup code.
 */
public final class StartupFlags {

	public static boolean guardToggle;

	public static boolean instanceCounting;

	public static boolean toggled;

	private StartupFlags() {
	}
}
