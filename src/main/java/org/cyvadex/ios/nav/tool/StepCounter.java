/*
 * Runs a background loop that turns acceleration samples into step counts and reports each count
 * with a timestamp to a ConfigHistory. Initialization uses a setting to choose one of two sample
 * sources. One is the acceleration entries inside extended measurement packs from the
 * WifiInsNavigator; the other is batches taken from an AccelerationRecorder. A second setting
 * selects WindowSampleCounter or StepRatioClassifier as the estimator. On each pass, either loop
 * takes samples, counts them, reports the count and then waits out the rest of periodMs. Setting
 * listeners registered at initialization update the period, poll interval, scale and ratio through
 * the static accessors.
 */
package org.cyvadex.ios.nav.tool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.ThreadedComponent;
import org.cyvadex.ios.common.util.SleepUtil;
import org.cyvadex.ios.nav.data.AccelerationData;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.DataType;
import org.cyvadex.ios.nav.data.extpack.ExtendedMeasurementPack;
import org.cyvadex.ios.nav.data.extpack.ExtendedMeasurementPack_Container;
import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.dev.WifiInsNavigator;

public class StepCounter extends ThreadedComponent {

    public static boolean DEBUG = false;
    private static final String[] STRINGS;
    private static final Logger logger = Logger.getLogger(StepCounter.class);

    /**
     * Loop period in milliseconds shared by both processing loops. It is written only through
     * setPeriod and stays 0 until then.
     */
    private long periodMs;
    /**
     * Fraction of samples that registered a step in the latest StepRatioClassifier count, written
     * through setRatio.
     */
    private float ratio;
    private ConfigHistory stepConsumer;
    private SampleCounter stepEstimator;
    private WifiInsNavigator sensorSource;
    /**
     * Defaults for poll interval and scale, replaced through setPollInterval and setScale.
     */
    private long pollIntervalMs = 3200;
    private float scale = 1066.66f;
    /**
     * Fixed at initialization. When true, runTask reads packs from sensorSource; when false, it
     * reads batches from altSource.
     */
    private boolean usePackSource;
    private AccelerationRecorder altSource;

    // Strings are stored XOR-obfuscated and decoded once at class load.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        char[] key = { 78, 31, 81, 98, 86 };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            STRINGS[i] = new String(chars).intern();
        }
    }

    static long getPollInterval(StepCounter counter) {
        return counter.pollIntervalMs;
    }

    static void setRatio(StepCounter counter, float ratio) {
        counter.ratio = ratio;
    }

    static void setPeriod(StepCounter counter, long periodMs) {
        counter.periodMs = periodMs;
    }

    static float getScale(StepCounter counter) {
        return counter.scale;
    }

    static void setScale(StepCounter counter, float scale) {
        counter.scale = scale;
    }

    static void setPollInterval(StepCounter counter, long pollIntervalMs) {
        counter.pollIntervalMs = pollIntervalMs;
    }

    /**
     * Polls the latest pack from sensorSource on each pass. A pack whose access-point list matches
     * the last handled one is skipped with no sleep, so polling repeats at once. prevPack advances
     * only after a successful count. A pack with no acceleration entries is therefore logged and
     * tried again on the next pass if it is still current.
     */
    private void processPacks() {
        boolean debug = DEBUG;
        ExtendedMeasurementPack currPack;
        ExtendedMeasurementPack prevPack = null;

        while (!stopping) {
            long t = System.currentTimeMillis();
            currPack = sensorSource.unregisterConfigs();
            boolean skip = samePack(currPack, prevPack);
            // Outside debug mode, the break at the end makes this body run at most once per new
            // pack.
            while (!skip) {
                List<AccelerationData> accData = extractAccelerations(currPack);
                skip = accData.isEmpty();
                if (debug) {
                    continue;
                }
                if (skip) {
                    logger.info(STRINGS[10]);
                } else {
                    int count = stepEstimator.count(accData);
                    stepConsumer.update(count, currPack.timestamp);
                    prevPack = currPack;
                }
                // Passes the elapsed time of this pass as a negative number (start minus now)
                // together with periodMs.
                SleepUtil.sleepBetween(t - System.currentTimeMillis(), periodMs);
                break;
            }
        }
    }

    /**
     * Returns a new list of the acceleration entries in the pack's additional data, in list order.
     * A pack that is not an ExtendedMeasurementPack_Container, including null, yields an empty
     * list.
     */
    private List<AccelerationData> extractAccelerations(ExtendedMeasurementPack packArg) {
        List<AccelerationData> result = new ArrayList<AccelerationData>();
        if (!(packArg instanceof ExtendedMeasurementPack_Container)) {
            return result;
        }

        ExtendedMeasurementPack_Container container = (ExtendedMeasurementPack_Container) packArg;
        Iterator<Data> dataIter = container.getAdditionalDataList().iterator();
        while (dataIter.hasNext()) {
            Data currData = dataIter.next();
            if (currData.getDataType() == DataType.ACCELERATION) {
                AccelerationData aData = (AccelerationData) currData;
                result.add(aData);
            }
        }

        return result;
    }

    /**
     * Each non-empty batch from altSource is counted and reported with the timestamp of its first
     * sample, and an empty batch is only logged. Every pass then waits out the rest of periodMs.
     * The do-while checks stopping only after a pass, so the outer check keeps the loop from
     * starting once stopping is already set.
     */
    private void processAltSamples() {
        boolean debug = DEBUG;
        int count;
        if (debug || !stopping) {
            do {
                long t = System.currentTimeMillis();
                List<AccelerationData> samples = altSource.takeSamples();

                if (samples.isEmpty()) {
                    logger.info(STRINGS[0]);
                    if (debug) {
                        count = stepEstimator.count(samples);
                        stepConsumer.update(count, samples.get(0).getTimeStamp());
                    }
                } else {
                    count = stepEstimator.count(samples);
                    stepConsumer.update(count, samples.get(0).getTimeStamp());
                }
                SleepUtil.sleepBetween(t - System.currentTimeMillis(), periodMs);
            } while (!stopping);
        }
    }

    /**
     * Two packs count as the same when they are the same object, or when their MAC and RSSI
     * entries match by == at every index. A length mismatch, two empty lists, or a null pack or
     * array (caught as NullPointerException) count as different. So on the first pass, a null
     * prevPack lets any non-null pack through.
     */
    private boolean samePack(MeasurementPack currPack, MeasurementPack prevPack) {
        boolean debug = DEBUG;
        if (currPack == prevPack) {
            return true;
        }
        try {
            if (currPack.MAC.length != prevPack.MAC.length) {
                return false;
            }

            // If there is no wifi detected return false;
            if ((currPack.MAC.length == 0) && (prevPack.MAC.length == 0)) {
                return false;
            }

            for (int i = 0; i < currPack.MAC.length; i++) {
                if (currPack.MAC[i] != prevPack.MAC[i] || currPack.RSSI[i] != prevPack.RSSI[i]) {
                    return false;
                }
            }
            if (!debug) {
                return true;
            }
        } catch (NullPointerException e) {
        }

        return false;
    }

    /**
     * Outside debug mode, exactly one loop runs, chosen by usePackSource, and runTask returns once
     * that loop sees stopping.
     */
    @Override
    protected final void runTask() {
        if (usePackSource) {
            processPacks();
            if (!DEBUG) {
                return;
            }
        }
        processAltSamples();
    }

    static Logger getLogger() {
        return logger;
    }

    @Override
    protected final boolean doInitialize() {
        // Initialization fails without a WifiInsNavigator. The three listeners are registered only
        // after this lookup succeeds, but before the AccelerationRecorder check, so they stay
        // registered if that later check fails.
        sensorSource = (WifiInsNavigator) RegistryFacade.lookup(WifiInsNavigator.class);
        if (sensorSource == null) {
            return false;
        }

        registerConfig(STRINGS[7], STRINGS[8], new DelayConfigListener(this));
        registerConfig(STRINGS[3], STRINGS[4], new IntervalConfigListener(this));
        registerConfig(STRINGS[9], STRINGS[2], new FloatConfigListener(this));

        // Both flags are read only here; no listener updates them, so a change takes effect only
        // when initialization runs again.
        boolean windowed = Boolean.parseBoolean(Configuration2.getValue(STRINGS[5], FlagConstants.DEFAULT_FLAG));
        usePackSource = Boolean.valueOf(Configuration2.getValue(STRINGS[6], FlagConstants.DEFAULT_FLAG));

        if (!usePackSource) {
            altSource = (AccelerationRecorder) RegistryFacade.lookup(AccelerationRecorder.class);
            if (altSource == null) {
                logger.error(STRINGS[1]);
                return false;
            }
        }
        stepConsumer = new ConfigHistory(this);
        // Outside debug mode, a true windowed flag keeps WindowSampleCounter; otherwise
        // StepRatioClassifier replaces it.
        if (windowed) {
            stepEstimator = new WindowSampleCounter(this);
            if (!DEBUG) {
                return true;
            }
        }
        stepEstimator = new StepRatioClassifier(this);
        return true;
    }

    @Override
    protected final void doShutdown() {
        // Reads the field once so the null check and the restore call use the same reference.
        // stepConsumer is still null when initialization failed before creating it.
        ConfigHistory consumer = this.stepConsumer;
        if (consumer != null) {
            ConfigHistory.restore(consumer);
        }
    }
}
