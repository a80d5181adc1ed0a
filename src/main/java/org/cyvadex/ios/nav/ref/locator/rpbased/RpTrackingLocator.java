package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.StartupFlags;
import org.cyvadex.ios.common.util.SleepUtil;
import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.dev.WifiInsNavigator;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.ref.ReferencePointSet;
import org.cyvadex.ios.nav.ref.ReferencePoint;

/**
 * A reference point locator that tracks the position and uses the previous
 * location to narrow down the candidate reference points
 */
public class RpTrackingLocator extends AbstractRpLocator implements ReferenceListener {

    private static final Logger log = Logger.getLogger(RpTrackingLocator.class);
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[24];
        String tempDecodedString = "";
        int intermediate = -1;
        int gridX = 0;
        decode:
        do {
            char[] tempChars = tempDecodedString.toCharArray();
            int tempLen = tempChars.length;
            for (int j = 0; tempLen > j; j++) {
                int mod = j % 5;
                int key = mod == 0 ? 14 : mod == 1 ? 60 : mod == 2 ? 102 : mod == 3 ? 23 : 47;
                tempChars[j] = (char) (tempChars[j] ^ key);
            }
            tempDecodedString = new String(tempChars).intern();
            switch (intermediate) {
                default:
                    intermediate = 0;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 1;
                    break;
                case 0:
                    intermediate = 1;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 2;
                    break;
                case 1:
                    intermediate = 2;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 3;
                    break;
                case 2:
                    intermediate = 3;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 4;
                    break;
                case 3:
                    intermediate = 4;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 5;
                    break;
                case 4:
                    intermediate = 5;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 6;
                    break;
                case 5:
                    intermediate = 6;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 7;
                    break;
                case 6:
                    intermediate = 7;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 8;
                    break;
                case 7:
                    intermediate = 8;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 9;
                    break;
                case 8:
                    intermediate = 9;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 10;
                    break;
                case 9:
                    intermediate = 10;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 11;
                    break;
                case 10:
                    intermediate = 11;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 12;
                    break;
                case 11:
                    intermediate = 12;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 13;
                    break;
                case 12:
                    intermediate = 13;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 14;
                    break;
                case 13:
                    intermediate = 14;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 15;
                    break;
                case 14:
                    intermediate = 15;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 16;
                    break;
                case 15:
                    intermediate = 16;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 17;
                    break;
                case 16:
                    intermediate = 17;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 18;
                    break;
                case 17:
                    intermediate = 18;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 19;
                    break;
                case 18:
                    intermediate = 19;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 20;
                    break;
                case 19:
                    intermediate = 20;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 21;
                    break;
                case 20:
                    intermediate = 21;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 22;
                    break;
                case 21:
                    intermediate = 22;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 23;
                    break;
                case 22:
                    strings[gridX] = tempDecodedString;
                    break decode;
            }
        } while (true);
        decodedStrings = strings;
    }

    /**
     * The distance in-between the fix from the previous and candidate
     * measurements to act as a confidence threshold
     */
    private float distanceThreshold;
    /**
     * Maximum number of consecutive resolution failures tolerated
     */
    private int maxRetries;
    /**
     * Number of repeating failures counter
     */
    private int failureCount;
    /**
     * Maximum number of consecutive missing measurement packs tolerated
     */
    private int maxAttempts;
    /**
     * Number of repeating measurement misses
     */
    private int attemptCount;
    /**
     * Time window, in milliseconds, that decides when the candidate selection
     * is restricted around the current position
     */
    private long windowMs = 10000;
    /**
     * Maximum allowed gap, in milliseconds, between two tracking cycles
     */
    private long maxAgeMs;
    /**
     * Time budget, in milliseconds, of a single tracking cycle
     */
    private long timeBudget;

    /**
     * The main constructor
     *
     * @param navigator         receiver of the position events
     * @param locator           engine that resolves the position
     * @param measurementSource source of the measurement packs
     */
    public RpTrackingLocator(DivReferencePointNavigator navigator, ReferencePointLocator2 locator,
            WifiInsNavigator measurementSource) {
        super(navigator, locator, measurementSource);
    }

    /**
     * Checks whether a measurement pack is available and counts the misses
     *
     * @param pack the MeasurementPack to validate
     * @return 1 if the pack is present, 0 if it is missing but another try is
     * allowed and -1 if too many packs were missing
     */
    private int checkPack(MeasurementPack pack) {
        if (pack == null) {
            if (attemptCount > maxAttempts) {
                if (log.isInfoEnabled()) {
                    log.info(decodedStrings[21]);
                }
                return -1;
            } else {
                attemptCount++;
                if (log.isInfoEnabled()) {
                    log.info(decodedStrings[22] +
                            attemptCount);
                }
                return 0;
            }
        }
        attemptCount = 0;
        return 1;
    }

    /**
     * Calculates current position using given measurements and points
     *
     * @param pack       the current measurement pack
     * @param candidates the candidate reference points list
     * @return 0 if the method fails to get an updated position, 1 if there is
     * a result and -1 if it failed too many times in a row
     */
    private int resolveWithPack(MeasurementPack pack,
            List<ReferencePoint> candidates) {
        boolean multi = debugMode;
        position = null;
        lastReferencePoint = null;
        position = locator.locateFromList(pack, candidates);
        lastReferencePoint = locator.getCurrent();
        if (position == null) {
            if (failureCount > maxRetries) {
                log.info(decodedStrings[1]);
                return -1;
            }
            failureCount++;
            if (log.isInfoEnabled()) {
                log.info(decodedStrings[0] +
                        failureCount);
            }
            return 0;
        }
        if (failureCount > 0) {
            // refill the filter after a series of failures
            int i1 = 0;
            if (multi || i1 < updateCount / 4) {
                do {
                    positionFilter.setPosition(position);
                } while (++i1 < updateCount / 4);
            }
        }
        failureCount = 0;
        return 1;
    }

    /**
     * Filters the current position and publishes it
     *
     * @param now   the timestamp of the update
     * @param candP the position the candidates were selected around
     * @param isNew if the candidates were selected around candP in this
     *              tracking run
     * @return 1 if there was nothing to compare, -1 if the position moved
     * farther than the threshold from candP and 0 otherwise
     */
    private int updateLocation(long now, Position3D candP, boolean isNew) {
        int result = 1;
        boolean multi = debugMode;
        if (isNew && candP != null) {
            double dst = candP.distanceNorm(
                    position, 2.0F);
            int i1 = 0;
            if (dst > distanceThreshold) {
                // push the new position through the filter to follow the jump
                if (multi || i1 < updateCount / 4) {
                    do {
                        positionFilter.setPosition(position);
                    } while (++i1 < updateCount / 4);
                }
                result = -1;
            } else {
                result = 0;
            }
        }
        positionFilter.setPosition(position);
        position = positionFilter.getPosition();
        if (position != null) {
            position.timestamp = now;
            navigator.setReferencePoint(lastReferencePoint);
            navigator.setPosition(position);
        }
        return result;
    }

    /**
     * Selects candidate reference point list depending on the current mode of
     * operation
     *
     * @param candidates   the list to fill with the selected reference points
     * @param across       the time of the current cycle
     * @param measureStart the time of the last large jump of the position
     * @param lastFix      the time of the last restricted selection
     * @return 0 if selection is restricted around the current position, 1 if
     * reference points are selected by the plain search and -1 if there
     * are no candidates
     */
    private int fetchCandidates(List<ReferencePoint> candidates, long across,
            long measureStart, long lastFix) {
        if (candidates == null) {
            return -1;
        }
        ReferencePoint[] referencePoints = getReferencePoints();
        candidates.clear();
        List<ReferencePoint> results = null;
        if (position != null) {
            if (failureCount > 0) {
                results = context.locateLimited(position, referencePoints,
                        (int) scale);
                candidates.addAll(results == null ?
                        context.locate(position,
                                referencePoints) : results);
                return 0;
            }
            if (across - measureStart < windowMs / 2 ||
                    across - lastFix > windowMs) {
                results = context.locateLimited(position,
                        referencePoints,
                        (int) scale);
                candidates.addAll(results == null ?
                        context.locate(position,
                                referencePoints) : results);
                return 0;
            }
            results = context.locate(position, referencePoints);
        }
        if (results == null || results.size() == 0) {
            log.error(decodedStrings[20]);
            return -1;
        }
        candidates.addAll(results);
        return 1;
    }

    /**
     * Checks the gap between two tracking cycles against the maximum set by
     * the settings
     *
     * @param now  The current system time
     * @param last System time at the beginning of the last loop
     * @return false if the gap exceeds the maximum, true otherwise
     */
    private boolean isStale(long now, long last) {
        if (now - last > maxAgeMs){
            if (log.isInfoEnabled()){
                log.info(decodedStrings[23]);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Initializes tracking activities in the event of a change in reference
     * point set or calibration state
     *
     * @param fingerprint The reference point to start from, or null
     * @param candidates  Candidate list that receives all reference points of
     *                    the current set when there is no start point
     */
    private void startTracking(ReferencePoint fingerprint,
            List<ReferencePoint> candidates) {
        attemptCount = 0;
        failureCount = 0;
        referenceSource = context.getDataset();
        if (referenceSource == null) {
            return;
        }
        if (position != null && fingerprint != null) {
            if (position.distanceNorm(fingerprint, 2.0F) >
                    distanceThreshold) {
                positionFilter.reset();
                if (debugMode) {
                    positionFilter.reset();
                }
            }
        } else {
            positionFilter.reset();
        }
        if (fingerprint == null) {
            candidates.clear();
            candidates.addAll(referenceSource.getPoints());
        }
        lastReferencePoint = fingerprint;
        position = lastReferencePoint;
    }

    /**
     * Tells whether the navigator is neither stopped nor paused
     */
    private boolean isReady3() {
        return navigator.isSuspended();
    }

    /**
     * Starts tracking from the given reference point and resolves the position
     * in a loop until the navigator stops, the measurements run out or the
     * resolution fails too many times.
     */
    @Override
    public synchronized void onReferencePoint(ReferencePoint fingerprint) {
        boolean multi = debugMode;
        List<ReferencePoint> candidates =
                new ArrayList<ReferencePoint>();
        long start = System.currentTimeMillis();
        this.position = null;
        startTracking(fingerprint, candidates);
        if (referenceSource == null) {
            return;
        }
        long lastReset = start;
        long lastRestricted = 0;
        Position3D candP = null;
        boolean isNew = false;
        while (true) {
            cycle:
            {
                if (isReady3()) {
                    long now = System.currentTimeMillis();
                    if (!isStale(now, start)) {
                        navigator.setPosition(null);
                        if (!multi) {
                            break cycle;
                        }
                    }
                    MeasurementPack pack = measurementSource.copyLatestPack();
                    int packState = checkPack(pack);
                    finish:
                    {
                        havePack:
                        {
                            if (packState != -1) {
                                if (packState != 0) {
                                    break havePack;
                                }
                                SleepUtil.sleepBetween(
                                        System.currentTimeMillis() - now, timeBudget);
                                if (!multi) {
                                    start = now;
                                    continue;
                                }
                            }
                            SleepUtil.sleepBetween(
                                    System.currentTimeMillis() - now, timeBudget);
                            navigator.setPosition(null);
                            if (!multi) {
                                break finish;
                            }
                        }
                        int candidateState = fetchCandidates(
                                candidates, now, lastReset, lastRestricted);
                        haveCandidates:
                        {
                            if (candidateState != -1) {
                                if (candidateState != 0) {
                                    break haveCandidates;
                                }
                                candP = position;
                                isNew = true;
                                lastRestricted = now;
                                if (!multi) {
                                    break haveCandidates;
                                }
                            }
                            SleepUtil.sleepBetween(
                                    System.currentTimeMillis() - now, timeBudget);
                            if (!multi) {
                                break finish;
                            }
                        }
                        int resolveState = resolveWithPack(pack, candidates);
                        resolved:
                        {
                            if (resolveState != -1) {
                                if (resolveState != 0) {
                                    break resolved;
                                }
                                navigator.setPosition(null);
                                SleepUtil.sleepBetween(
                                        System.currentTimeMillis() - now, timeBudget);
                                if (!multi) {
                                    start = now;
                                    continue;
                                }
                            }
                            navigator.setPosition(null);
                            SleepUtil.sleepBetween(
                                    System.currentTimeMillis() - now, timeBudget);
                            if (!multi) {
                                break finish;
                            }
                        }
                        int updateState = updateLocation(now, candP, isNew);
                        if (updateState != -1) {
                            if (updateState == 0) {
                                if (multi) {
                                    lastReset = now;
                                }
                                isNew = false;
                            }
                        } else {
                            lastReset = now;
                            isNew = false;
                        }
                        SleepUtil.sleepBetween(
                                System.currentTimeMillis() - now, timeBudget);
                        start = now;
                        continue;
                    }
                    start = now;
                }
            }
            if (!multi) {
                return;
            }
        }
    }

    @Override
    public void onReferenceChange(ReferencePointSet changing,
            boolean refreshHistory) {
        this.position = null;
        this.lastReferencePoint = null;
        if (locator != null) {
            locator.reset();
            locator.setEnabled(true);
            if (refreshHistory) {
                positionFilter.reset();
            }
        }
        referenceSource = changing;
    }

    @Override
    public boolean isReady() {
        boolean multi = debugMode;
        unregisterConfigListeners();
        registerConfig(new String[]{decodedStrings[14], decodedStrings[17]},
                new DistanceFloatListener(this));
        registerConfig(new String[]{decodedStrings[8], decodedStrings[17]},
                new ReferenceCountListener(this));
        registerConfig(new String[]{decodedStrings[3], decodedStrings[2]},
                new WindowMsConfListener(this));
        registerConfig(new String[]{decodedStrings[15], ""},
                new ScaleOptionListener(this));
        registerConfig(new String[]{decodedStrings[5], decodedStrings[19]},
                new TimeBudgetConfListener(this));
        registerConfig(new String[]{decodedStrings[9], decodedStrings[18]},
                new LongSettingHandler(this));
        registerConfig(new String[]{decodedStrings[13], decodedStrings[16]},
                new LocatorConfigBinder(this, true));
        registerConfig(new String[]{decodedStrings[10], decodedStrings[6]},
                new ReferenceLocationListener(this));
        registerConfig(new String[]{decodedStrings[4], decodedStrings[12]},
                new IntSettingListener(this));
        registerConfig(new String[]{decodedStrings[7], decodedStrings[11]},
                new MaxRetriesConfListener(this));
        boolean ready = super.isReady();
        if (multi) {
            StartupFlags.toggled ^= true;
        }
        return ready;
    }

    /**
     * Getter method for the <code>windowMs</code> property
     *
     * @param rpTrackingLocator the locator instance
     * @return windowMs the object state
     */
    static long getWindowMs(RpTrackingLocator rpTrackingLocator) {
        return rpTrackingLocator.windowMs;
    }

    /**
     * Getter method for the <code>timeBudget</code> property
     *
     * @param rpTrackingLocator the object to test against
     * @return timeBudget the object state
     */
    static long getTimeBudget(RpTrackingLocator rpTrackingLocator) {
        return rpTrackingLocator.timeBudget;
    }

    /**
     * Setter method for the <code>timeBudget</code> property
     *
     * @param rpTrackingLocator the object to track
     * @param timeBudget        new value for the corresponding property
     */
    static void setTimeBudget(RpTrackingLocator rpTrackingLocator,
            long timeBudget) {
        rpTrackingLocator.timeBudget = timeBudget;
    }

    /**
     * Setter method for the <code>maxAttempts</code> property
     *
     * @param rpTrackingLocator the object to track
     * @param maxAttempts       new value for the touched property
     */
    static void setMaxAttempts(RpTrackingLocator rpTrackingLocator,
            int maxAttempts) {
        rpTrackingLocator.maxAttempts = maxAttempts;
    }

    /**
     * Setter method for the <code>distanceThreshold</code> property
     *
     * @param rpTrackingLocator   the target locator
     * @param distanceThreshold the altered property
     */
    static void setDistanceThreshold(RpTrackingLocator rpTrackingLocator,
            float distanceThreshold) {
        rpTrackingLocator.distanceThreshold = distanceThreshold;
    }

    /**
     * Setter method for the <code>maxRetries</code> property
     *
     * @param rpTrackingLocator the object to track
     * @param maxRetries        new value for the corresponding property
     */
    static void setMaxRetries(RpTrackingLocator rpTrackingLocator,
            int maxRetries) {
        rpTrackingLocator.maxRetries = maxRetries;
    }

    /**
     * Setter for the <code>windowMs</code> property
     *
     * @param rpTrackingLocator the touched instance
     * @param tw                new window duration to set
     */
    static void setWindowMs(RpTrackingLocator rpTrackingLocator, long tw) {
        rpTrackingLocator.windowMs = tw;
    }

    /**
     * Setter method for the <code>maxAgeMs</code> property
     *
     * @param rpTrackingLocator the object to track
     * @param maxAgeMs          the new value for the property
     */
    static void setMaxAgeMs(RpTrackingLocator rpTrackingLocator,
            long maxAgeMs) {
        rpTrackingLocator.maxAgeMs = maxAgeMs;
    }

}
