package org.cyvadex.ios.common.util;

/**
 * Sleep helpers that report an interruption instead of throwing.
 */
public final class SleepUtil {
	public static int value;
	
	/**
	 * Sleeps for the given time.
	 * @param millis
	 * @return false if interrupted.
	 */
	public static boolean sleep(long millis) {
		boolean result = true;
		if (millis > 0) {
			try {
				Thread.sleep(millis);			
			} catch (InterruptedException e) {
				result = false;		
			}
		}
		return result;
	}

	public static boolean sleepBetween(long from, long to) {
		boolean result = true;
		if (from >= 0 && to > from) {
			result = sleep(to - from);
		}
		return result;
	}

	public static boolean sleepSeconds(long seconds) {
		return sleep(seconds * 1000L);
	}

}
