package org.cyvadex.ios.common;

/**
 * Kind of a {@link Notification2}.
 */
public enum DebugState {
	STARTED,
	STOPPED;

	public static boolean flag;
}
