/*
 * Polls the navigator for a position on a fixed period and passes each reading through the
 * navigator's listener. The listener's result is stored as the navigator's position, and this
 * repeats until a stop flag is set. The flag is set through the static setter, and the interval is
 * read from the navigator on every pass.
 */
package org.cyvadex.ios.nav.ref.locator.external;

import org.cyvadex.ios.common.util.SleepUtil;
import org.cyvadex.ios.nav.pos.Position3D;

class PositionUpdateLoop implements Runnable {

    private boolean stopRequested;

    final GPSNavigator navigator;

    public PositionUpdateLoop(GPSNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void run() {
        // The sequence value is read once per run, so later changes to it do not affect this run.
        int flowFlag = GPSNavigator.sequence;
        GPSNavigator.getListener(navigator).reset();

        // With a non-zero flag the body runs at least once even if a stop was already requested.
        // With a zero flag and a pending stop, only the stop message is logged.
        if (flowFlag != 0 || !stopRequested) {
            do {
                // read position
                long startTime = System.currentTimeMillis();
                Position3D p = GPSNavigator.readPositionFrom(navigator);
                // A null reading clears the navigator's position. Only with a non-zero flag is the
                // null still handed to the listener and its output stored.
                if (p == null) {
                    navigator.setPosition(null);
                    if (flowFlag != 0) {
                        GPSNavigator.getListener(navigator).setPosition(p);
                        navigator.setPosition(GPSNavigator.getListener(navigator).getPosition());
                    }
                } else {
                    // merger handler
                    GPSNavigator.getListener(navigator).setPosition(p);
                    navigator.setPosition(GPSNavigator.getListener(navigator).getPosition());
                }
                // The time spent on this pass is passed along with the interval, and the interval
                // is fetched again on each pass, so a changed interval applies from the next pass.
                SleepUtil.sleepBetween(System.currentTimeMillis() - startTime, GPSNavigator.getIntervalMillis(navigator));

            } while (!stopRequested);
        }

        GPSNavigator.getLog().info(stopMessage);
    }

    private static final String stopMessage;

    // XOR-decoded message text
    static {
        char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key = pos % 5;
            chars[pos] = (char) (chars[pos] ^
                    (key == 0 ? 21 :
                            (key == 1 ? 67 :
                                    (key == 2 ? 21 :
                                            (key == 3 ? 123 :
                                                    74)))));
        }

        stopMessage = new String(chars).intern();
    }

    /**
     * The loop checks this flag only after a full pass and its sleep, so a stop takes effect at
     * the end of the current pass.
     */
    static void setStopRequested(PositionUpdateLoop period, boolean flag) {
        period.stopRequested = flag;
    }

}
