package org.cyvadex.ios.nav.tool;

/**
 * The Class CounterHolder.
 */
public class CounterHolder {
	
	/** The count. */
	public static int count;

}
