/*
 * Runs a supervision loop that queries a primary locator and, when that reports state 2, a
 * secondary one, both created lazily and stored in the NavigatorUnit. run() picks its starting
 * mode from a configuration value and from whether PositionLocatorThread.instanceCount is nonzero.
 * c() and d() each call queryStatus, whose result drives the shared status field that run()
 * dispatches on. The secondary check also starts a new NavigatorThread when the navigator's
 * monitor thread has died. run() can return only when instanceCount was zero at start.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.util.SleepUtil;

class LocatorThread extends Thread {
    private static final String[] strings;

    /**
     * Dispatch state for run(): 0, 1 and 5 query the primary locator, 2 queries the secondary, and
     * -1 (set by queryStatus) matches neither, so the pass ends without a query.
     */
    protected short status;

    /**
     * Locator most recently queried by c() or d().
     */
    protected BaseLocator source;
    /**
     * Result of the last tryDeactivate call, written both inside queryStatus and by its callers.
     */
    protected short lastResult;

    final NavigatorUnit navigator;

    /** True if the current timer is active. */
    protected boolean active;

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
                cArray[n] = (char)(c ^ (key != 0 ? (key != 1 ? (key != 2 ? 105 : 8) : 31) : 92));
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

    public LocatorThread(NavigatorUnit navigatorUnit) {
        navigator = navigatorUnit;
    }

    /** Tries to switch to primaryTimer and checks whether primaryTimer is in a valid state. */
    private void c() {
        NavigatorUnit.getLog().debug(strings[2]);
        source = primarySource();
        lastResult = queryStatus(source);
        // Result 1 keeps status at 1 so run() retries the primary after a one-second pause; result
        // 2 moves run() to the secondary check; 0 or -1 has already left status at -1.
        if (lastResult == 1) {
            status = 1;
            SleepUtil.sleep(1000);
        }
        if (lastResult == 2) {
            status = 2;
        }
        NavigatorUnit.getLog().debug(strings[1] + lastResult);
        NavigatorUnit.getLog().debug(strings[0]);
    }

    /** Switch to secondaryTimer and check whether secondaryTimer is in a valid state. Can also restart a dead navigation thread. */
    private void d() {
        NavigatorUnit.getLog().debug(strings[3]);
        source = secondarySource();
        lastResult = queryStatus(source);

        if (lastResult == 1) {
            // A monitor thread that is still alive is left running and only a dead one is
            // replaced; results other than 1 leave the monitor alone.
            if (!NavigatorUnit.getMonitor(navigator).isAlive()) {
                NavigatorUnit.setMonitor(navigator, new NavigatorThread(navigator));
                NavigatorUnit.getMonitor(navigator).setName(strings[4]);
                NavigatorUnit.getMonitor(navigator).start();
            }
        }
        NavigatorUnit.getLog().debug(strings[5]);
    }

    /** @return A reference to a {@link ConfiguredLocator}, initialized, but not started */
    protected BaseLocator primarySource() {
        // Created on the first call and stored in the navigator, so later calls reuse the same
        // instance while the navigator holds it.
        if (NavigatorUnit.getPrimaryTimer(navigator) == null) {
            NavigatorUnit.setPrimaryTimer(navigator, new ConfiguredLocator(navigator));

            NavigatorUnit.getPrimaryTimer(navigator).isActive();
        }
        return NavigatorUnit.getPrimaryTimer(navigator);
    }

    /** Polls the given locator and records its result. */
    protected short queryStatus(BaseLocator toQuery) {

        // The navigator's timers are reset only while active is set, so polls made before
        // activation leave them untouched.
        toQuery.unregisterConfigs();
        if (active) {
            NavigatorUnit.resetTimers(navigator);
        }
        toQuery.setTimeout(0);

        lastResult = toQuery.tryDeactivate();

        // Every path returns the same value; only 0 and -1 fall through to set status to -1, which
        // makes run() skip both c() and d() on its next check.
        if (lastResult == 1 || lastResult == 2) {
            return lastResult;
        }
        
        if (lastResult != 0 && lastResult != -1) {
            return lastResult;
        }
        status = -1;
        return lastResult;
    }

    /** @return A reference to a {@link AveragingLocator}, initialized, but not started */
    protected BaseLocator secondarySource() {
        // Same lazy creation as primarySource, for the secondary locator.
        if (NavigatorUnit.getSecondaryTimer(navigator) == null) {
            NavigatorUnit.setSecondaryTimer(navigator, new AveragingLocator(navigator));

            NavigatorUnit.getSecondaryTimer(navigator).isActive();
        }
        return NavigatorUnit.getSecondaryTimer(navigator);
    }

    @Override
    public void run() {
        // Read once at start: a nonzero instanceCount keeps run() looping forever, while zero lets
        // it return once a pass finishes.
        boolean TIMER_SELF = PositionLocatorThread.instanceCount != 0;
        boolean queryReset = false;
        status = 0;
        String timersAllow = Configuration2.findValue(strings[6]);
        boolean polling;
        // A non-empty configuration value starts in non-polling mode, which waits on active; an
        // empty or missing one sets queryReset, so each entry into the polling branch forces
        // status to 2 and the secondary check runs.
        if (timersAllow != null && !"".equals(timersAllow)) {
            polling = false;
        } else {
            queryReset = true;
            polling = TIMER_SELF;
        }
        while (true) {
            boolean finished;
            if (polling) {
                if (queryReset) {
                    status = 2;
                }
                finished = false;
            } else {
                // While active is false, switch to polling and query; once active is true the pass
                // ends at once, which returns when instanceCount was zero.
                if (!active) {
                    polling = true;
                    continue;
                }
                finished = true;
            }
            while (true) {
                if (finished) {
                    NavigatorUnit.getLog().debug(strings[7]);
                    if (!TIMER_SELF) {
                        return;
                    }
                    finished = false;
                    continue;
                }
                short current = status;
                // Example with instanceCount zero and active false: status 0 runs c(); if the
                // primary reports 2, the break returns to the outer loop, and the next pass sees
                // status 2 and runs d().
                if (current == 0 || current == 1 || current == 5) {
                    c();
                    if (!TIMER_SELF) {
                        polling = false;
                        break;
                    }
                }
                if (status == 2) {
                    d();
                    if (!TIMER_SELF) {
                        polling = false;
                        break;
                    }
                }
                NavigatorUnit.getLog().info(strings[8] + status);
                // With a nonzero instanceCount the breaks after c() and d() are skipped, so one
                // pass can run both checks before leaving the inner loop.
                if (TIMER_SELF) {
                    polling = false;
                    break;
                }
                finished = true;
            }
        }
    }
}
