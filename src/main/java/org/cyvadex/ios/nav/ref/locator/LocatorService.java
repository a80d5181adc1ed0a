/*
 * A lifecycle component that picks a positioning source from incoming location fixes and runs a
 * polling worker while the source differs from the configured default. doInitialize reads the
 * configuration, looks up the PermissionChecker and LocationResolver, and registers with the
 * checker. Later STARTED and STOPPED notifications attach this object to the resolver as a
 * location listener and detach it again. The static accessors give other classes in the package
 * the shared lock, the current source and the timestamps. Those classes must hold the same lock to
 * see a consistent currentSource and lastChange.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.DebugState;
import org.cyvadex.ios.common.Listener2;
import org.cyvadex.ios.common.Notification2;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.LocationListener2;
import org.cyvadex.ios.nav.LocationResolver;
import org.cyvadex.ios.nav.PermissionChecker;
import org.cyvadex.ios.nav.model.location.BuildingFinder;
import org.cyvadex.ios.nav.model.location.Location;

public class LocatorService extends LifecycleComponent implements LocationListener2, Listener2 {
    private static final String[] TEXTS = new String[12];
    private static final Logger log = Logger.getLogger(LocatorService.class);
    /**
     * The one monitor guarding currentSource, lastChange and worker replacement; getLock exposes
     * it so collaborators synchronize on the same object.
     */
    private final Object lock = new Object();
    private LocationResolver registry;
    /**
     * Set from outside through setLastFix and read back through getLastFix; nothing in this class
     * assigns it directly.
     */
    long lastFix;
    private String defaultSource;
    /**
     * Wall-clock milliseconds of the last real source switch, initialization or shutdown.
     */
    private long lastChange;
    private PermissionChecker provider;
    private PollingThread2 worker;
    private String currentSource;

    // decodes the obfuscated text constants
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int k = i % 5;
                chars[i] = (char) (chars[i] ^ (k == 0 ? 7 : k == 1 ? 109 : k == 2 ? 103 : k == 3 ? 23 : 77));
            }
            TEXTS[n] = new String(chars).intern();
        }
    }

    /**
     * The worker is created here but not started; the first switch to a non-default source finds
     * it not alive and starts a fresh one.
     */
    public LocatorService() {
        this.worker = new PollingThread2(this);
        this.currentSource = "";
    }

    static long getLastChange(LocatorService service) {
        return service.lastChange;
    }

    static Logger getLog() {
        return log;
    }

    static void setLastFix(LocatorService service, long lastFix) {
        service.lastFix = lastFix;
    }

    static void setDefaultSource(LocatorService service, String defaultSource) {
        service.defaultSource = defaultSource;
    }

    static long getLastFix(LocatorService service) {
        return service.lastFix;
    }

    static Object getLock(LocatorService service) {
        return service.lock;
    }

    static String getCurrentSource(LocatorService service) {
        return service.currentSource;
    }

    @Override
    public final void dispatch(Notification2 notification) {

        // This relies on doInitialize having already assigned registry, because the reference is
        // used without a null check.
        if (notification.getKind() == DebugState.STARTED) {
            if (log.isTraceEnabled()) {
                log.trace(TEXTS[7] + notification);
            }
            this.registry.addLocationListener(this);
            return;
        }

        // STOPPED only detaches the listener; the worker thread and currentSource are left as they
        // are until shutdown or the next fix.
        if (notification.getKind() == DebugState.STOPPED) {
            if (log.isTraceEnabled()) {
                log.trace(TEXTS[7] + notification);
            }
            this.registry.removeLocationListener(this);
        }
    }

    @Override
    public final void onLocation(ItemKey key, Location location) {
        // A null location is ignored entirely, so the current source and worker state stay
        // unchanged.
        if (location != null) {
            if (BuildingFinder.isInsideBuilding(location)) {
                log.info(TEXTS[11]);
                switchSource(TEXTS[10]);
                return;
            }
            log.info(TEXTS[9]);
            switchSource(TEXTS[8]);
        }
    }

    @Override
    protected final boolean doInitialize() {
        Configuration2.addValue(TEXTS[2], TEXTS[1], new TimeoutConfigListener(this));
        // The default source falls back to currentSource's constructor value when the key is
        // absent.
        this.defaultSource = Configuration2.getValue(TEXTS[4], this.currentSource);
        this.lastChange = System.currentTimeMillis();
        this.provider = (PermissionChecker) RegistryFacade.lookup(PermissionChecker.class);
        // Initialization fails with false if either service is missing, and the checker lookup
        // happens first, so a missing resolver is only reported once a checker exists.
        if (this.provider == null) {
            log.error(TEXTS[5]);
            return false;
        } else {
            this.registry = (LocationResolver) RegistryFacade.lookup(LocationResolver.class);
            if (this.registry == null) {
                log.error(TEXTS[6]);
                return false;
            } else {
                // The same key and fallback are read again in doShutdown, so the name passed to
                // isBlockedFor matches the one registered here.
                String locatorName = Configuration2.getValue(TEXTS[3], TEXTS[0]);
                this.provider.matchesFilterFor(this, locatorName);
                return true;
            }
        }
    }

    @Override
    protected final void doShutdown() {
        // Both services may be null if initialization stopped early, hence the separate guards.
        if (this.registry != null) {
            this.registry.removeLocationListener(this);
        }
        if (this.provider != null) {
            String locatorName = Configuration2.getValue(TEXTS[3], TEXTS[0]);
            this.provider.isBlockedFor(this, locatorName);
        }
        this.lastChange = System.currentTimeMillis();
        // Interrupting the worker sets its interrupt status; what the running loop does with it
        // depends on PollingThread2.
        this.worker.interrupt();
        this.currentSource = "";

    }

    private void switchSource(String newSource) {
        synchronized (lock) {
            // lastChange moves only on a real change, so repeated fixes from the same kind of
            // place keep the original switch time.
            if (!this.currentSource.equals(newSource)) {
                this.lastChange = System.currentTimeMillis();
                this.currentSource = newSource;
            }
            // This check runs on every call, even when the source did not change, so a worker that
            // has died is restarted by the next non-default fix.
            if (!newSource.equals(this.defaultSource)) {
                if (!this.worker.isAlive()) {
                    // A Java Thread cannot be started twice, so a new PollingThread2 replaces the
                    // finished one.
                    this.worker = new PollingThread2(this);
                    this.worker.start();
                }
            } else {
                // Returning to the default source stops polling by interrupting the current
                // worker.
                worker.interrupt();
            }
        }
    }
}
