/*
 * Runs a WiFi-based positioning component that combines a WiFi device, a measurement engine, a GPS
 * smoother and optional GPS, INS and sensor data sources chosen by configuration, and forwards
 * positions to registered listeners. The lifecycle hooks work in sequence: doInitialize opens the
 * device and sources, doActivate resets the engine and smoother and starts a ProcessingThread,
 * doDeactivate stops and joins that thread, and doShutdown hands the sources back to the
 * TrackerRegistry. Measurement packs, the engine, timing values and flags are private fields that
 * static accessors open to same-package code, such as the worker and setting handlers, which
 * receive this navigator. Positions from the LocationResolver arrive through updatePosition, which
 * turns the site data of the latest extended pack into the position dispatched on the next call.
 */
package org.cyvadex.ios.nav.dev;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.DebugState;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.Listener2;
import org.cyvadex.ios.common.Notification2;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.ValueCache;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.common.dev.DeviceFactory;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.startup.ManagedComponent;
import org.cyvadex.ios.nav.DataListener;
import org.cyvadex.ios.nav.LocationResolver;
import org.cyvadex.ios.nav.SourceConfig;
import org.cyvadex.ios.nav.NavDataSource;
import org.cyvadex.ios.nav.NavigationSession;
import org.cyvadex.ios.nav.NavigationSessionRegistry;
import org.cyvadex.ios.nav.PermissionChecker;
import org.cyvadex.ios.nav.Position3DUpdateListener;
import org.cyvadex.ios.nav.PositionListener;
import org.cyvadex.ios.nav.PositionUpdateListener;
import org.cyvadex.ios.nav.TrackerRegistry;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.DataType;
import org.cyvadex.ios.nav.data.GPSData;
import org.cyvadex.ios.nav.data.INSData;
import org.cyvadex.ios.nav.data.SiteLocalData;
import org.cyvadex.ios.nav.data.extpack.ExtendedMeasurementPack;
import org.cyvadex.ios.nav.dev.wlan.WiFiDevice;
import org.cyvadex.ios.nav.model.ModelRegistry.SiteLookup;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.ref.MeasurementFilter;

/**
 * As DataListener it receives INS samples, as Listener2 it reacts to start and stop notifications,
 * and as Position3DUpdateListener it receives positions from the LocationResolver.
 */
public class WifiInsNavigator extends ManagedComponent implements DataListener, Listener2,
        Position3DUpdateListener {

    /**
     * Both constants hold FlagConstants.DEFAULT; defaultValue is the default for the GPS switch
     * and fallbackValue for the hook-configuration switch in doInitialize.
     */
    public static final String defaultValue = FlagConstants.DEFAULT;
    private static final String fallbackValue = FlagConstants.DEFAULT;

    private static final Logger log = Logger.getLogger(WifiInsNavigator.class);

    private float offset;

    /**
     * Volatile so a value written through setScale on one thread is seen by another thread reading
     * it through getScale.
     */
    private volatile float scale;

    private NavDataSource sensorLink;
    private NavDataSource gpsLink;

    private TrackerRegistry registry;

    /**
     * Frame used when updatePosition dispatches positions; it is created once in the constructor,
     * unlike frame, which doInitialize keys by the WiFi MAC address.
     */
    private ItemKey baseFrame;

    private LocationResolver listenerHub;

    /**
     * Set to true by doInitialize when its configuration switch is on and never cleared by this
     * class; it enables the permission check in doActivate and the release in doDeactivate.
     */
    private boolean hasExternalSource;
    private MeasurementFilter referenceStore;
    private PermissionChecker wifiModule;

    private ItemKey frame;

    private boolean trackingFlag;

    private INSData insData;

    private Position3D lastPosition;
    private NavDataSource insLink;
    private ExtendedMeasurementPack extendedPack;

    private WiFiDevice wifiDevice;

    /**
     * When true, dispatchPosition gives each PositionListener the position of the
     * NavigationSession for this navigator's frame instead of the incoming position.
     */
    private boolean useWifiFix;

    private MeasurementPack currentPack;

    /**
     * Set only through setEngine; doInitialize and doShutdown dereference it without a null check,
     * so it must be set before initialization.
     */
    private MeasurementHolder engine;

    private MeasurementPack rawPack;

    private MeasurementPack prevPack;
    private MeasurementPack latestPack;
    private boolean measuring;

    private GpsSmoother filter;

    /**
     * Cleared by doActivate before the worker starts and set by doDeactivate before the worker is
     * interrupted; other code reads it through isStopRequested.
     */
    private boolean stopRequested;

    private ProcessingThread worker;

    /**
     * Weight of the access point count in the confidence.
     */
    private final float coverageWeight = 0.55f;
    /**
     * Weight of the strong responses in the confidence.
     */
    private final float diversityWeight = 0.45f;
    /**
     * Parts of the most recent result of computeConfidence, kept after it returns.
     */
    private float coverageScore;
    private float diversityScore;
    /**
     * Access point count at which the coverage penalty reaches zero; 12 or more access points
     * count as full coverage.
     */
    private final short maxApCount = 12;
    /**
     * Starts at construction time and changes only through setLastTimestamp.
     */
    private long lastTimestamp = System.currentTimeMillis();
    /**
     * Interval in milliseconds handed to the INS link in doInitialize; a later change through
     * setIntervalMs does not re-register the existing periodic listener.
     */
    private long intervalMs = 1000;

    /**
     * Not synchronized; doShutdown clears it and dispatchPosition iterates it.
     */
    private final List<PositionUpdateListener> listeners;
    /**
     * Always true here, so doShutdown drops the device and the next doInitialize fetches a new one
     * from DeviceFactory.
     */
    private boolean resetWifiOnStop = true;
    /**
     * Text table read by index throughout the class for configuration keys, defaults and messages;
     * it is built at class load, so the constructor can already use it.
     */
    private static final String[] strings2 = strings2init();

    public WifiInsNavigator() {
        listeners = new ArrayList<>();
        this.baseFrame = ValueCache.acquire();
        this.baseFrame.setPrimary(strings2[4]);
    }

    /**
     * Each call passes two table entries and a handler built with this navigator, for the
     * interval, device and ID-set settings.
     */
    private void registerConfigListeners() {
        LongSettingHandler intervalHandler = new LongSettingHandler(this);
        String[] strings = strings2;
        Configuration2.addValue(strings[35], strings[34], intervalHandler);
        StringSettingHandler deviceHandler = new StringSettingHandler(this);
        Configuration2.addValue(strings[39],strings[38], deviceHandler);
        IdSetSettingHandler filterHandler = new IdSetSettingHandler(this, null);
        Configuration2.addValue(strings[37],strings[36], filterHandler);
    }

    /**
     * In the non-legacy path each listener gets exactly one call: a PositionListener gets
     * onPositionUpdate with this.frame and 1 as third argument, any other listener gets
     * updatePosition with the frame passed in. With useWifiFix a PositionListener instead receives
     * the position of the NavigationSession registered for this.frame's ID, and is skipped when no
     * session exists. With DeviceManager.legacyMode the continue statements after each call are
     * not taken, so a PositionListener also receives the later calls.
     */
    private void dispatchPosition(ItemKey frame, Position3D position) {
        boolean legacy = DeviceManager.legacyMode;
        Iterator<PositionUpdateListener> it = listeners.iterator();
        if (legacy || it.hasNext()) {
            do {
                PositionUpdateListener currentListener = it.next();
                if (currentListener instanceof PositionListener) {
                    if (useWifiFix) {
                        NavigationSession sessionNow = NavigationSessionRegistry.getSession(this.frame.getId());
                        if (sessionNow == null) {
                            continue;
                        }
                        ((PositionListener) currentListener).onPositionUpdate(this.frame, sessionNow.getPosition(),
                                (short) 1);
                        if (!legacy) {
                            continue;
                        }
                    }
                    ((PositionListener) currentListener).onPositionUpdate(this.frame, position,
                            (short) 1);
                    if (!legacy) {
                        continue;
                    }
                }
                currentListener.updatePosition(frame, position);
            } while (it.hasNext());
        }
    }

    /**
     * These package-level static accessors give same-package code read and write access to private
     * fields; they add no locking, so cross-thread visibility rests on the fields themselves, and
     * only scale is volatile.
     */
    static void setOffset(WifiInsNavigator navigator, float offset) {
        navigator.offset = offset;
    }

    static void setLastTimestamp(WifiInsNavigator navigator, long timestamp) {
        navigator.lastTimestamp = timestamp;
    }

    static void setCurrentPack(WifiInsNavigator navigator, MeasurementPack pack) {
        navigator.currentPack = pack;
    }

    static void setEngine(WifiInsNavigator navigator, MeasurementHolder engine) {
        navigator.engine = engine;
    }

    static void setMeasuring(WifiInsNavigator navigator, boolean measuring) {
        navigator.measuring = measuring;
    }

    static boolean isStopRequested(WifiInsNavigator navigator) {
        return navigator.stopRequested;
    }

    static WiFiDevice getWifiDevice(WifiInsNavigator navigator) {
        return navigator.wifiDevice;
    }

    static void setScale(WifiInsNavigator navigator, float scale) {
        navigator.scale = scale;
    }

    static void setIntervalMs(WifiInsNavigator navigator, long intervalMs) {
        navigator.intervalMs = intervalMs;
    }

    static void setRawPack(WifiInsNavigator navigator, MeasurementPack pack) {
        navigator.rawPack = pack;
    }

    static void setTrackingFlag(WifiInsNavigator navigator, boolean trackingFlag) {
        navigator.trackingFlag = trackingFlag;
    }

    /**
     * Looks up the shared TrackerRegistry, creating one when none is registered, then gets or
     * creates the sensor source; doInitialize fails when the returned source is not active.
     */
    private boolean bindSensorLink() {
        if ((registry == null) && ((registry = (TrackerRegistry) RegistryFacade.lookup(TrackerRegistry.class)) == null)) {
            registry = new TrackerRegistry();
        }
        String[] strings = strings2;
        sensorLink = registry.getOrCreate(strings[5], new SourceConfig(strings[6], 0));
        return sensorLink.isActive();
    }

    static long getIntervalMs(WifiInsNavigator navigator) {
        return navigator.intervalMs;
    }

    static void setPrevPack(WifiInsNavigator navigator, MeasurementPack pack) {
        navigator.prevPack = pack;
    }

    static float getOffset(WifiInsNavigator navigator) {
        return navigator.offset;
    }

    static void setLatestPack(WifiInsNavigator navigator, MeasurementPack pack) {
        navigator.latestPack = pack;
    }

    static float getScale(WifiInsNavigator navigator) {
        return navigator.scale;
    }

    static MeasurementPack getRawPack(WifiInsNavigator navigator) {
        return navigator.rawPack;
    }

    static MeasurementHolder getEngine(WifiInsNavigator navigator) {
        return navigator.engine;
    }

    static MeasurementFilter getReferenceStore(WifiInsNavigator navigator) {
        return navigator.referenceStore;
    }

    /**
     * Looks up the {@linkplain PermissionChecker permission checker} and the
     * {@linkplain LocationResolver location resolver} and asks whether WiFi positioning is allowed
     * for this navigator.
     *
     * @return false if either component is unavailable, otherwise the answer of the permission checker.
     */
    private boolean getHistory() {
        String error = "";
        if ((wifiModule = (PermissionChecker) RegistryFacade.lookup(PermissionChecker.class)) == null) {
            error = strings2[3];
        } else {
            if ((listenerHub = (LocationResolver) RegistryFacade.lookup(LocationResolver.class)) == null) {
                error = strings2[1];
            } else {
                String[] strings = strings2;
                // doDeactivate reads the same key and default, so permission is asked and released
                // for the same filter string.
                String filterCharSeq = Configuration2.getValue(strings[2], strings[0]);
                return wifiModule.matchesFilterFor(this, filterCharSeq);
            }
        }
        log.error(error);
        return false;
    }

    static MeasurementPack getPrevPack(WifiInsNavigator navigator) {
        return navigator.prevPack;
    }

    static MeasurementPack getLatestPack(WifiInsNavigator navigator) {
        return navigator.latestPack;
    }

    static boolean isMeasuring(WifiInsNavigator navigator) {
        return navigator.measuring;
    }

    static long getLastTimestamp(WifiInsNavigator navigator) {
        return navigator.lastTimestamp;
    }

    static boolean isTrackingFlag(WifiInsNavigator navigator) {
        return navigator.trackingFlag;
    }

    static Logger getLog() {
        return log;
    }

    @Override
    public final void dispatch(Notification2 key) {
        // STARTED subscribes this navigator to the LocationResolver's position updates and STOPPED
        // unsubscribes it; listenerHub is assigned only in getHistory, so both need a prior lookup
        // there.
        if (key.getKind() == DebugState.STARTED) {
            if (log.isTraceEnabled()) {
                log.trace(strings2[40] + key);
            }
            listenerHub.addPositionListener(this);
            // Outside legacy mode a STARTED notification ends here; in legacy mode the STOPPED
            // test still runs but cannot match the same kind.
            if (!DeviceManager.legacyMode) {
                return;
            }
        }
        if (key.getKind() == DebugState.STOPPED) {
            if (log.isTraceEnabled()) {
                log.trace(strings2[40] + key);
            }
            listenerHub.removePositionListener(this);
        }
    }


    /**
     * Stores INS data received from a data source.
     *
     * @param data - new Data object from a data source.
     */
    @Override
    public final synchronized void onData(Data data) {
        // Only INS samples are kept and other data types are ignored; synchronized with getInsData
        // so the copy is taken from one complete sample reference.
        if (data.getDataType() == DataType.TYPE_I) {
            insData = (INSData) data;
        }
    }

    /**
     * Resets the reference filter store with new IDs to keep.
     *
     * @param availableIds reference IDs to register.
     * @return always true.
     */
    public final boolean registerReferenceIds(Set<Long> availableIds) {
        // The store is created by doInitialize, so this must be called after it.
        referenceStore.setWhitelist(availableIds);
        return true;
    }

    @Override
    protected final void awaitStop(long timeout) {
        if (worker != null) {
            try {
                // With timeout 0, Thread.join waits until the worker ends; an interrupt only logs
                // the worker name at trace level and returns.
                worker.join(timeout);
            } catch (InterruptedException e) {
                if (log.isTraceEnabled()) {
                    log.trace(strings2[41] + worker.getName() + strings2[42]);
                }
            }
        }
    }

    /**
     * Reads the configuration, opens the WiFi device and the configured data sources.
     * On most failures the status message is set.
     *
     * @return true if initialization succeeded, otherwise false.
     */
    @Override
    protected final boolean doInitialize() {
        boolean legacy = DeviceManager.legacyMode;
        // The reference store and setting listeners come first, then the device, the sources and
        // the engine; any failing step returns false at once.
        referenceStore = new MeasurementFilter();
        registerConfigListeners();

        String[] strings = strings2;
        useWifiFix = Boolean.valueOf(Configuration2.getValue(strings[26], FlagConstants.DEFAULT));
        /* -- WIFI DEVICE --*/
        if (Boolean.valueOf(Configuration2.getValue(strings[15], FlagConstants.DEFAULT))) {
            hasExternalSource = true;
        }
        // An existing device is reused; doShutdown clears it, so after shutdown a new one is
        // fetched.
        if (wifiDevice == null) {
            wifiDevice = (WiFiDevice) DeviceFactory.getDevice(strings[7], 0);
        }
        filter = new GpsSmoother();
        if (wifiDevice != null) {
            // frame is keyed by the MAC address, which ties session lookups in dispatchPosition to
            // this device.
            frame = ValueCache.getOrCreate(wifiDevice.getMacAddress());
            frame.setPrimary(new StringBuilder(String.valueOf(wifiDevice.getMacAddress())).toString());
        } else {
            // Without a device the status message is built from table entries, with an alternative
            // middle part when both configuration checks match, and initialization fails.
            String value = strings[30];
            if (Boolean.valueOf(Configuration2.findValue(strings[17], FlagConstants.ALTERNATE))
                    && strings[33].equals(Configuration2.findValue(strings[24], strings[27]))) {
                value = strings[11];
            }
            status = new StringBuilder(strings[9]).append(value).append(strings[14]).toString();
            return false;
        }


    /* -- GPS --*/
        if (Boolean.valueOf(Configuration2.getValue(strings[19], defaultValue))) {
            // Same lookup-or-create of the registry as bindSensorLink; registry stays set until
            // doShutdown nulls it.
            if ((registry == null) && ((registry = (TrackerRegistry) RegistryFacade.lookup(TrackerRegistry.class)) == null)) {
                registry = new TrackerRegistry();
            }
            gpsLink = registry.getOrCreate(strings[25],
                    new SourceConfig(strings[29], 0));
            // An inactive GPS source fails initialization with a status message; an inactive INS
            // source below fails without setting one.
            if (!gpsLink.isActive()) {
                status = strings[21];
                return false;
            }
        }
        if (Boolean.parseBoolean(Configuration2.getValue(strings[13], FlagConstants.DEFAULT))) {
            if ((registry == null) && ((registry = (TrackerRegistry) RegistryFacade.lookup(TrackerRegistry.class)) == null)) {
                registry = new TrackerRegistry();
            }
            insLink = registry.getOrCreate(strings[32], new SourceConfig(strings[12], 0));
            if (!insLink.isActive()) {
                return false;
            }
            // Registers for periodic INS data at intervalMs and starts with an empty INSData, so
            // getInsData has something to copy before the first sample.
            insLink.addPeriodicListener(this, intervalMs);
            insData = new INSData();
        }
        if (Boolean.valueOf(Configuration2.getValue(strings[16], FlagConstants.DEFAULT))) {
            if (!bindSensorLink()) {
                return false;
            }
        }

        log.info(strings[23]);

        // Initialization needs an active engine; the status names the engine when it is not.
        if (!engine.isActive()) {
            status = new StringBuilder(strings[28]).append(engine.getName2()).toString();
            return false;
        }

    /* -- HOOK CONFIGURATION -- */
        if (Boolean.parseBoolean(Configuration2.getValue(strings[8], fallbackValue))) {
            Configuration2.addValue(strings[10], FlagConstants.DEFAULT, new BooleanSettingHandler(this));
            Configuration2.addValue(strings[18], strings[20],
                    new FloatSettingHandler(this));
            ModeFloatSettingHandler modeFloatHandler = new ModeFloatSettingHandler(this);
            Configuration2.addValue(strings[31], "", modeFloatHandler);
            // The mode handler is registered twice, the second time under another key with the
            // current value of the first key.
            Configuration2.addTypedValue(strings[22], Configuration2.findValue(strings[31]), KeyType.SECOND, modeFloatHandler);
        }
        if (legacy) {
            // In legacy mode each successful initialization flips the shared static flag
            // LifecycleComponent.toggled.
            LifecycleComponent.toggled ^= true;
        }
        return true;
    }

    @Override
    protected final void doShutdown() {
    /* -- Clean up and free resources... -- */
        listeners.clear();
        engine.halt();
        if (filter != null) {
            filter.reset();
        }
        if (resetWifiOnStop) {
            wifiDevice = null;
        }
        // Each bound source stops delivering to this navigator and is handed back through
        // registry.register; registry is then nulled, so the next doInitialize looks it up again.
        if (insLink != null) {
            if (registry != null) {
                insLink.removeListener(this);
                registry.register(insLink);
            }
        }
        if (gpsLink != null) {
            if (registry != null) {
                gpsLink.removeListener(this);
                registry.register(gpsLink);
            }
        }
        if (sensorLink != null) {
            if (registry != null) {
                sensorLink.removeListener(this);
                registry.register(sensorLink);
            }
        }
        registry = null;
    }

    /**
     * Returns the current measurement pack if it is an extended one and remembers it.
     *
     * @return the current extended measurement pack, or null.
     */
    public final ExtendedMeasurementPack unregisterConfigs() {
        // extendedPack changes only when the current pack is extended, so it keeps the last
        // extended pack seen while a plain pack is current; the instanceof test is already false
        // for null.
        if ((currentPack != null) && (currentPack instanceof ExtendedMeasurementPack)) {
            extendedPack = (ExtendedMeasurementPack) currentPack;
            return extendedPack;
        }
        return null;
    }

    /**
     * Passes the current GPS fix through the smoother.
     *
     * @return the smoothed GPS fix.
     */
    public final GPSData tryDeactivate() {
        // getGpsData may return null; the same value is fed to the smoother and then passed
        // through it.
        GPSData gpsInput = getGpsData();
        filter.update(gpsInput);

        return filter.applyTo(gpsInput);
    }

    public final GPSData getGpsData() {
        // Without a GPS link the fix comes from the current pack when it is extended; a plain pack
        // makes the cast throw, which leaves extendedPack unchanged and returns null. With a link,
        // its latest data is returned whatever the current pack is.
        if (gpsLink == null) {
            if (currentPack == null) {
                return null;
            }
            GPSData gps;
            try {
                extendedPack = (ExtendedMeasurementPack) currentPack;
                gps = extendedPack.getGpsData();
                return gps;
            } catch (ClassCastException cce) {
                gps = null;
            }
        } else {
            return (GPSData) gpsLink.getLatestData();
        }
        return null;
    }

    /**
     * Checks WiFi positioning permission if an external source is used, resets the engine and the
     * smoother and starts the worker thread.
     *
     * @return false if the permission check failed, otherwise true.
     */
    @Override
    protected final boolean doActivate() {
        boolean result = true;
        // The permission check runs only with an external source; a false answer is returned, but
        // the worker is still started.
        if (hasExternalSource) {
            result = getHistory();
        }

        if (engine != null) {
            // Engine and smoother are reset before the new worker starts, so it begins from a
            // clean state.
            engine.reset();
        }
        if (filter != null) {
            filter.reset();
        }
        worker = new ProcessingThread(this);

        // Reset stop flag
        stopRequested = false;
        // Start thread
        worker.start();
        return result;
    }

    public final synchronized INSData getInsData() {
        // insData is null until doInitialize binds the INS source, so callers need that source
        // enabled.
        return (INSData) insData.copy();
    }

    @Override
    protected final void doDeactivate() {
        // The flag is set first, the worker is interrupted next, and awaitStop(0) at the end
        // blocks until the worker ends.
        stopRequested = true;
        worker.interrupt();

        if (hasExternalSource) {
            if (listenerHub != null) {
                listenerHub.removePositionListener(this);
            }
            if (wifiModule != null) {
                String[] strings = strings2;
                String filterString = Configuration2.getValue(strings[2], strings[0]);
                // The result of isBlockedFor is not used.
                wifiModule.isBlockedFor(this, filterString);
            }
        }

        // Wait for threads to join
        awaitStop(0);
    }

    public final MeasurementPack copyRawPack() {
        // Returns a new MeasurementPack built from the stored raw pack, or null when none is
        // stored; copyPrevPack and copyLatestPack follow the same pattern.
        if (rawPack == null) {
            return null;
        }
        return new MeasurementPack(rawPack);
    }

    /**
     * <p> Confidence of the latest scan from the number of access points and the number of
     * responses stronger than -70 dBm. </p>
     * <p> The result is 1 minus {@link #coverageWeight} * (1 - min(APs, {@link #maxApCount}) / {@link #maxApCount})
     * minus {@link #diversityWeight} / (1 + strong responses). </p>
     *
     * @return total confidence, 0 if no scan or an empty scan is available.
     */
    public final float computeConfidence() {
        boolean legacy = DeviceManager.legacyMode;
        // Local reference, so a concurrent setLatestPack cannot swap the pack between reads.
        MeasurementPack pack = latestPack;
        // measurements may not be available immediately
        if (pack == null) {
            return 0;
        }
        // A float count makes the ratio to maxApCount below a floating-point division.
        float apCount = pack.MAC.length;
        if (apCount == 0) {
            return 0;
        }

        int m = 0;
        // Starts at 1, so the diversity divisor is 1 plus the strong responses and never zero.
        float goodResponses = 1.0f;
        if (legacy) {
            if (pack.RSSI[m] > -70.0f) {
                goodResponses++;
            }
            m++;
        }
        while (true) {
            float rssi;
            if (m >= pack.MAC.length) {
                if (!legacy) {
                    // Example: 6 access points with 2 responses above -70 dBm give coverage (1 -
                    // 6/12) * 0.55 = 0.275 and diversity 0.45 / 3 = 0.15, so confidence 0.575. The
                    // weights sum to 1, so the result lies between 0 and 1; one access point with
                    // no strong response gives about 0.046, and 12 or more give 1 - 0.45 / (1 +
                    // strong).
                    coverageScore = (1.0f - (apCount >= maxApCount ? maxApCount : apCount) / maxApCount) * coverageWeight;
                    diversityScore = diversityWeight / goodResponses;
                    return 1.0f - coverageScore - diversityScore;
                }
                rssi = 1.0f;
            } else {
                rssi = pack.RSSI[m];
            }
            if (rssi > -70.0f) {
                goodResponses++;
            }
            m++;
        }
    }

    public final MeasurementPack copyPrevPack() {
        if (prevPack == null) {
            return null;
        }
        return new MeasurementPack(prevPack);
    }

    public final MeasurementPack copyLatestPack() {
        if (latestPack == null) {
            return null;
        }
        return new MeasurementPack(latestPack);
    }

    /**
     * Resets engine and smoother the same way as doActivate, each only when present, without
     * starting a thread.
     */
    public final void resetEngines() {
        if (engine != null) {
            engine.reset();
        }
        if (filter != null) {
            filter.reset();
        }
    }

    @Override
    public final void updatePosition(ItemKey frame, Position3D latestPosition) {
        // Both arguments are unused; the new position comes from the site data of the latest
        // extended pack.
        unregisterConfigs();

        if (extendedPack == null) {
            return;
        }
        // The position stored by the previous call is dispatched before the new one is computed,
        // so listeners receive positions one update late and nothing on the first call.
        if (lastPosition != null) {
            dispatchPosition(this.baseFrame, this.lastPosition);
        }
        SiteLocalData siteEnv = extendedPack.getSiteLocalData();
        if (siteEnv == null) {
            return;
        }
        // Starts from the current site, then overwrites x, y and z with latitude, longitude and
        // altitude narrowed to float.
        Position3D currentSite = new Position3D(SiteLookup.getCurrentSite());
        currentSite.x = (float) siteEnv.getLatitude();
        currentSite.y = (float) siteEnv.getLongitude();
        currentSite.z = (float) siteEnv.getAltitude();
        lastPosition = currentSite;
    }

    /**
     * XORs each character with a key chosen by index mod 5, cycling 8, 17, 32, 19, 123, so
     * applying it twice returns the input; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }

    private static String[] strings2init() {
        // Fills the 43-entry table at class load; every index read elsewhere must stay below 43.
        String[] strings = new String[43];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
        strings[16] = decode("");
        strings[17] = decode("");
        strings[18] = decode("");
        strings[19] = decode("");
        strings[20] = decode("");
        strings[21] = decode("");
        strings[22] = decode("");
        strings[23] = decode("");
        strings[24] = decode("");
        strings[25] = decode("");
        strings[26] = decode("");
        strings[27] = decode("");
        strings[28] = decode("");
        strings[29] = decode("");
        strings[30] = decode("");
        strings[31] = decode("");
        strings[32] = decode("");
        strings[33] = decode("");
        strings[34] = decode("");
        strings[35] = decode("");
        strings[36] = decode("");
        strings[37] = decode("");
        strings[38] = decode("");
        strings[39] = decode("");
        strings[40] = decode("");
        strings[41] = decode("");
        strings[42] = decode("");
        return strings;
    }
}
