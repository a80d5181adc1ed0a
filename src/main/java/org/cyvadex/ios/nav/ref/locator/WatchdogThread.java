/*
 * Watches the navigator for fresh position fixes and restarts its monitor thread when none has
 * arrived within a configured timeout. Every five seconds run() fetches the latest position,
 * publishes it through NavigatorUnit.setPosition when its timestamp is newer than the last one
 * seen, and compares the idle time against timeoutMillis. A restart resets lastFixTime, and the
 * loop ends once stopRequested is set or the sleep returns false.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.util.SleepUtil;
import org.cyvadex.ios.nav.pos.Position3D;

class WatchdogThread extends Thread {
    /** Time without a new fix after which the navigation thread is restarted. */
    private long timeoutMillis;

    final NavigatorUnit navigator;
    /**
     * Cleared at the start of run(), so a stop request counts only if made after the thread has
     * begun; set through setStopRequested.
     */
    private boolean stopRequested;
    private static final String[] strings;
    /**
     * Timestamp of the newest fix seen, or of construction or the last restart; idle time is
     * measured from it.
     */
    private long lastFixTime;

    /** Restarts the navigation thread if it is no longer alive. */
    private void restartStaleThread() {
        if (stopRequested) {
            return;
        }
        NavigatorUnit.getLog().info(strings[4]);
        // A monitor that is still alive is left running; only a dead one is replaced with a new
        // named NavigatorThread.
        if (!NavigatorUnit.getMonitor(navigator).isAlive()) {
            NavigatorUnit.setMonitor(navigator, new NavigatorThread(navigator));
            NavigatorUnit.getMonitor(navigator).setName(strings[2]);
            NavigatorUnit.getMonitor(navigator).start();
        }
        // Resetting the clock even when the monitor was still alive keeps the next check from
        // restarting again five seconds later; a restart is due again only after another full
        // timeout.
        lastFixTime = System.currentTimeMillis();
        NavigatorUnit.getLog().info(strings[3]);
    }

    static void setStopRequested(WatchdogThread watchdogThread, boolean bl) {
        watchdogThread.stopRequested = bl;
    }

    public WatchdogThread(NavigatorUnit navigatorUnit) {
        lastFixTime = System.currentTimeMillis();
        timeoutMillis = Long.MAX_VALUE;
        navigator = navigatorUnit;
        // The timeout comes from configuration with a default; a value that does not parse as a
        // long makes the constructor throw NumberFormatException.
        timeoutMillis = Long.parseLong(Configuration2.getValue(strings[1], strings[0]));
    }

    static {
        String[] decoded = new String[9];
        String stringBuilder = "";
        int stringCount = -1;
        int stringIndex = 0;
        while (true) {
            char[] cArray = stringBuilder.toCharArray();
            int cArrayLength = cArray.length;
            for (int n = 0; cArrayLength > n; n++) {
                char c = cArray[n];
                int key = n % 5;
                cArray[n] = (char)(c ^ (key != 0 ? (key != 1 ? (key != 2 ? (key != 3 ? 83 : 116) : 127) : 62) : 39));
            }
            String string2 = new String(cArray).intern();
            decoded[stringIndex] = string2;
            if (stringCount == 7) {
                break;
            }
            stringBuilder = "";
            stringIndex++;
            stringCount++;
        }
        strings = decoded;
    }

    @Override
    public void run() {
        boolean TIMER_SELF = PositionLocatorThread.instanceCount != 0;
        stopRequested = false;
        if (TIMER_SELF || !stopRequested) {
            watch: while (SleepUtil.sleep(5000)) {
                NavigatorUnit.getLog().debug(strings[8]);
                while (true) {
                    Position3D position = this.navigator.getPosition2();
                    // Only strictly newer fixes are published, so the same fix returned twice is
                    // not set again and does not reset the idle time.
                    if (position != null && position.timestamp > lastFixTime) {
                        lastFixTime = position.timestamp;
                        NavigatorUnit.setPosition(this.navigator, position);
                    }
                    long idle = System.currentTimeMillis() - lastFixTime;
                    NavigatorUnit.getLog().debug(strings[6] + idle);
                    if (idle > timeoutMillis) {
                        NavigatorUnit.getLog().debug(strings[5]);
                        // With a nonzero instanceCount a timeout neither restarts anything nor
                        // waits: the inner loop fetches the position again at once, without the
                        // sleep or the stop check, until a newer fix brings idle back under the
                        // limit.
                        if (TIMER_SELF) {
                            continue;
                        }
                        this.restartStaleThread();
                    }
                    // The stop request is checked only after a completed check, so stopping can
                    // take up to one five-second sleep plus one check.
                    if (stopRequested) {
                        break watch;
                    }
                    break;
                }
            }
        }
        NavigatorUnit.getLog().debug(strings[7]);
    }
}
