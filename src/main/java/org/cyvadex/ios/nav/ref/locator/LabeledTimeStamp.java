package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.Clock;

/**
 * Timestamps an observed event.
 */
public final class LabeledTimeStamp extends TimedItem {
    /** Masked string constant. */
    private static final String TEXT = decode("");

    /** Optional label.  */
    private final String label;

    /**
     * Constructor for creating the current timestamp.
     */
    public LabeledTimeStamp() {
        this(Clock.now());
    }

    /** Construct timestamp for a given time.
     * @param timeMsec time to timestamp.
     */
    public LabeledTimeStamp(final long timeMsec) {
        this("", timeMsec);
    }

    /** Construct timestamp with current time.
     * @param label label to identify this timestamp.
     */
    public LabeledTimeStamp(final String label) {
        this(label, Clock.now());
    }

    /** Construct timestamp for a given time.
     * @param label label to identify this timestamp.
     * @param timeMsec time to timestamp.
     */
    public LabeledTimeStamp(final String label, final long timeMsec) {
        super(timeMsec);
        this.label = label;
    }

    /**
     * Unmasks a string constant.
     * @param masked masked text
     * @return plain text
     */
    private static String decode(final String masked) {
        final int[] key = {14, 100, 17, 59, 15};
        final char[] chars = masked.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            chars[n] = (char) (chars[n] ^ key[n % key.length]);
        }
        return new String(chars).intern();
    }

    /** 
     * Print time record and label.
     * @return time and label of this occurrence, followed by a newline.
     */
    @Override
    public String toString() {
        return TEXT + " " + getStartTime() + " " + label + "\n";
    }
}
