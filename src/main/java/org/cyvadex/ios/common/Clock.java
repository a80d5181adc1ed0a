/*
 * Returns the current time in milliseconds from the system clock, or the fixed startTime when
 * useSystemClock is false.
 */
package org.cyvadex.ios.common;

public final class Clock {

    public static int ticks = 0;
    private static long startTime;

    private static boolean useSystemClock = true;

    public static long now() {
        if (useSystemClock) {
            return (System.currentTimeMillis());
        } else {
			return (Clock.startTime);
        }
    }
 }
