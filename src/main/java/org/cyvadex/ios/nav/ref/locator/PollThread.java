package org.cyvadex.ios.nav.ref.locator;

/**
 * Polls for periodic position updates from a fusion algorithm.
 */
public class PollThread extends Thread {
    /** Masked string constants. */
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    /**
     * Interval between polling requests, in milliseconds.
     */
    private final long interval;

    /**
     * Locator to be polled.
     */
    final PositionLocator tracker;

    /**
     * Construct thread with an estimator to be polled.
     * @param tracker position estimator
     */
    public PollThread(final PositionLocator tracker) {
        super();
        this.tracker = tracker;
        interval = Long.parseLong(
            org.cyvadex.ios.common.conf.Configuration2.getValue(STRINGS[1], STRINGS[0])
        );
    }

    /**
     * Unmasks a string constant.
     * @param masked masked text
     * @return plain text
     */
    private static String decode(final String masked) {
        final int[] key = {43, 73, 70, 98, 10};
        final char[] chars = masked.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            chars[n] = (char) (chars[n] ^ key[n % key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * Poll the fusion algorithm for a position update and dispatch any result.
     */
    @Override
    public void run() {
        // nothing to dispatch to
        if (tracker.currentSensor == null) {
            PositionLocator.getLogger2().warn(STRINGS[4]);
            return;
        }

        tracker.stop();
        tracker.currentSensor.setPosition(tracker.lastPosition);
        PositionLocator.getLogger2().debug(STRINGS[2]);

        // poll until done
        while (!tracker.motionModel.isFinished()) {
            try {
                sleep(interval);
            } catch (InterruptedException e) {
                PositionLocator.getLogger2().trace(STRINGS[3]);
            }
            tracker.lastPosition = tracker.fuse();
            if (tracker.lastPosition != null) {
                // deliver raw estimation result (if applicable)
                if (PositionLocator.getSensor(tracker) != null) {
                    if (tracker.lastPosition != null) {
                        if (tracker.lastPosition.valid) {
                            PositionLocator.getSensor(tracker).setPosition(tracker.lastPosition);
                            tracker.lastPosition = PositionLocator.getSensor(tracker).getPosition();
                            if (tracker.lastPosition != null) {
                                if (tracker.lastPosition.valid) {
                                    tracker.currentSensor.setPosition(tracker.lastPosition);
                                }
                            }
                        }
                    }
                } else {
                    tracker.currentSensor.setPosition(tracker.lastPosition);
                }
            }
        }
    }
}
