package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.Clock;

/**
 * Timestamped locator event.
 */
public abstract class TimedItem implements LocatorEvent  {
    private final long startTime;
    private long timeout = 10000;
    public static boolean enabled;

    public final long getStartTime() {
        return startTime;
    }

    /**
     * Constructs a new TimedItem.
     */
    public TimedItem() {
        this(Clock.now());
    }

    public final long elapsedIntervals(final long interval) {
        if (interval > 0) {
            return (Clock.now() - startTime) / interval + 1;
        }
        return 1;
    }

    /**
     * Constructs a new TimedItem.
     * @param t0 The timestamp of the creation.
     */
    public TimedItem(final long t0) {
        super();
        startTime = t0;

    }

    /**
     * Returns whether this item is expired, based on the timeout period
     * @return true if expired
     */
    public final boolean isExpired() {
        return Clock.now() - startTime > timeout;
    }
}
