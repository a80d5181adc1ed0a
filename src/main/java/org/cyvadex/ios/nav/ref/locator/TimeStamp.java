package org.cyvadex.ios.nav.ref.locator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.cyvadex.ios.common.Clock;

/**
 * Timestamps an observed event.
 */
public final class TimeStamp extends TimedItem {
    /**
     * Used to calculate elapsed time.
     */
    private static long previousTime;

    /** Masked string constants. */
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
    };

    /**
     * Amount of time elapsed from previous time stamp to this one.
     */
    private long elapsed;

    /**
     * Constructor for creating the current timestamp.
     */
    public TimeStamp() {
        this(Clock.now());
    }

    /**
     * Construct timestamp for a given time.
     * @param timeMsec time to timestamp.
     */
    public TimeStamp(final long timeMsec) {
        super(timeMsec);
        if (previousTime > 0) {
            elapsed = timeMsec - previousTime;
        }
        previousTime = timeMsec;
    }

    /**
     * Unmasks a string constant.
     * @param masked masked text
     * @return plain text
     */
    private static String decode(final String masked) {
        final int[] key = {108, 25, 58, 68, 96};
        final char[] chars = masked.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            chars[n] = (char) (chars[n] ^ key[n % key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * @return time elapsed between this timestamp and previous one.
     */
    public long getElapsed() {
        return elapsed;
    }

    @Override
    public String toString() {
        final Date date = new Date(getStartTime());
        final Calendar calendar = new GregorianCalendar();
        final SimpleDateFormat formatter = new SimpleDateFormat(STRINGS[1]);
        calendar.setTime(date);
        formatter.setCalendar(calendar);
        return STRINGS[0] + " " + getStartTime() + " " + formatter.format(date) + "\n";
    }
}
