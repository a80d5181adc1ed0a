/*
 * Process-wide singleton lifecycle component that holds positioning objects for each owner in
 * synchronized maps keyed by a long owner hash. Fix and position lookups return a value only when
 * the stored sensor reports both active and suspended. recordMeasurement sorts listeners into
 * three lists by locator mode. doInitialize reads the preload, cache-file and debug flags, and
 * makes sure the cache file exists when that option is on. doShutdown walks every owner in the
 * fixes map, resuming and then halting its related objects.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.util.io.FileUtil;
import org.cyvadex.ios.nav.AbstractFlaggedListenerSource;
import org.cyvadex.ios.nav.ListenerSourceImpl;
import org.cyvadex.ios.nav.PositionUpdateListener;
import org.cyvadex.ios.nav.SiteId;
import org.cyvadex.ios.nav.dev.WifiInsNavigator;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionSensor;
import org.cyvadex.ios.nav.tool.CounterHolder;
import org.cyvadex.ios.nav.tool.NavigationService;

public final class RpLocatorService extends LifecycleComponent {
    // strings are stored XOR-masked and decoded when the class is loaded
    private static final String[] lookupStrings = { decodeString(""), decodeString(""), decodeString(""), decodeString(""),
                                                    decodeString(""), decodeString(""), decodeString(""), decodeString("") };
    private static final Logger logger = Logger.getLogger(RpLocatorService.class.getName());
    /**
     * Created eagerly when the class loads, so getInstance always returns this one object. The
     * private constructor prevents other instances.
     */
    private final static RpLocatorService instance = new RpLocatorService();
    /**
     * Collections.synchronizedMap makes single get and put calls synchronized. Iterating one of
     * these maps still needs a manual lock on the map itself.
     */
    private final Map<Long, PositionSensor> fixes = Collections.synchronizedMap(new HashMap<Long, PositionSensor>());
    private final Map<Long, PositionSensor> fixesBackup = Collections.synchronizedMap(new HashMap<Long, PositionSensor>());
    private final Map<Long, PositionSensor> positions = Collections.synchronizedMap(new HashMap<Long, PositionSensor>());
    private final Map<Long, WifiInsNavigator> devices = Collections.synchronizedMap(new HashMap<Long, WifiInsNavigator>());
    private final Map<Long, AbstractFlaggedListenerSource> filters = Collections.synchronizedMap(new HashMap<Long, AbstractFlaggedListenerSource>());
    private final Map<Long, ListenerSourceImpl> trackers = Collections.synchronizedMap(new HashMap<Long, ListenerSourceImpl>());
    private final Map<Long, NavigationService> selectors = Collections.synchronizedMap(new HashMap<Long, NavigationService>());
    private final Map<SiteId, List<CounterHolder>> clusterLists = Collections.synchronizedMap(new HashMap<SiteId, List<CounterHolder>>());
    private final List<Long> ids = new ArrayList<Long>();
    /**
     * In this class these plain lists are appended to only inside the synchronized
     * recordMeasurement, so those appends are serialized on this instance.
     */
    private final List<PositionUpdateListener> addedMeasurements = new ArrayList<>();
    private final List<PositionUpdateListener> removedMeasurements = new ArrayList<>();
    private final List<PositionUpdateListener> updatedMeasurements = new ArrayList<>();
    private boolean cacheFileEnabled;
    private boolean debugEnabled;
    private String cacheFilePath;
    private boolean preloadEnabled;

    private RpLocatorService() {
    } // singleton

    /**
     * The instance already exists, so synchronized only adds locking around the read.
     */
    public static synchronized RpLocatorService getInstance() {
        return instance;
    }

    private static String decodeString(String value) {
        // Uses the same positional XOR scheme, with five keys cycling by index modulo 5. Interning
        // lets equal results share one instance.
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0: key = 81; break;
                case 1: key = 3; break;
                case 2: key = 127; break;
                case 3: key = 96; break;
                default: key = 31; break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public PositionSensor getValidFix(long fixKey) {
        PositionSensor fix = fixes.get(fixKey);
        if (fix != null) {
            // Returns the fix only when it is both active and suspended. A missing key, or any
            // other state, yields null.
            if (fix.isActive() && fix.isSuspended()) {
                return fix;
            }
        }
        return null;
    }

    /**
     * NEAREST goes to addedMeasurements, WEIGHTED to removedMeasurements and CLUSTER to
     * updatedMeasurements. When debugMode is off, each early return skips the remaining
     * comparisons.
     */
    public synchronized void recordMeasurement(PositionUpdateListener dataset, Mode locatorId) {
        if (locatorId == Mode.NEAREST) {
            addedMeasurements.add(dataset);
            if (!AbstractRpLocator.debugMode) return;
        }
        if (locatorId == Mode.WEIGHTED) {
            removedMeasurements.add(dataset);
            if (!AbstractRpLocator.debugMode) return;
        }
        if (locatorId == Mode.CLUSTER) {
            updatedMeasurements.add(dataset);
        }
    }

    public Position3D getPosition(long ownerHash) {
        // Applies the same active-and-suspended test as getValidFix, but against the positions
        // map, and returns the sensor's position.
        PositionSensor fix = positions.get(ownerHash);
        if (fix != null) {
            if (fix.isActive() && fix.isSuspended()) {
                return fix.getPosition();
            }
        }
        return null;
    }

    public WifiInsNavigator getDevice(long ownerHash) {
        // Returns null for an owner with no registered device.
        return devices.get(ownerHash);
    }

    // cache file 처리
    @Override
    protected boolean doInitialize() {
        // Each flag falls back to FlagConstants.DEFAULT_FLAG when unset. Boolean.parseBoolean
        // treats anything other than a case-insensitive "true" as false.
        preloadEnabled = Boolean.parseBoolean(Configuration2.getValue(lookupStrings[2], FlagConstants.DEFAULT_FLAG));
        // cache file 사용여부 설정
    	cacheFileEnabled = Boolean.parseBoolean(Configuration2.getValue(lookupStrings[4], FlagConstants.DEFAULT_FLAG));
    	if(cacheFileEnabled) {
        	// The path joins a configured value and a fixed suffix by plain concatenation, so any
        	// separator must come from one of the two parts.
        	cacheFilePath = Configuration2.findValue(lookupStrings[1]) + lookupStrings[3];
    		// cache file 설정
    		if(!FileUtil.ensureFile(cacheFilePath)){
    	        logger.error(lookupStrings[5]);
    			// Returning false here ends initialization before the debug flag is read, which
    			// leaves debugEnabled at false.
    			return false;
    		}
    	}
    	
        debugEnabled = Boolean.parseBoolean(Configuration2.getValue(lookupStrings[0], FlagConstants.DEFAULT_FLAG));
        return true;
    }

    @Override
    protected void doShutdown() {
        // Only owners present in the fixes map are shut down by this loop.
        Iterator<Map.Entry<Long, PositionSensor>> iterator = fixes.entrySet().iterator();
        while (iterator.hasNext()) {
            long ownerHash = iterator.next().getKey();
            // With preload on, the listener link between tracker and selector is removed first.
            // Both objects are then resumed, and then halted.
            if (preloadEnabled) {
                ListenerSourceImpl selector = trackers.get(ownerHash);
                AbstractFlaggedListenerSource tracker = filters.get(ownerHash);
                // removed listeners
                tracker.removeListener(selector);
                selector.resume();
                tracker.resume();
                // destroy
                selector.halt();
                tracker.halt();
            }
            // getValidFix gives null for a fix that is not both active and suspended. Such a fix
            // is neither resumed nor halted; instead an error is logged for that owner.
            PositionSensor fix = getValidFix(ownerHash);
            if (fix != null) fix.resume();
            getDevice(ownerHash).resume();
            if (fix != null) {
                fix.halt();
            } else {
                logger.error(lookupStrings[6] + ownerHash + lookupStrings[7]);
            }
            getDevice(ownerHash).halt();
        }
    }
}
