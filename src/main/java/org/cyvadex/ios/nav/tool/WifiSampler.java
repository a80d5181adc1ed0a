/*
 * Runs a background loop that polls the WifiInsNavigator for raw packs. Whenever the access-point
 * list changes, it passes the current INS data through a FaultMonitor and sends the resulting step
 * value, with its timestamp, to a ConfigSyncer. Initialization looks up the navigator and
 * registers three setting listeners, kept in configEntries for clearConfigs at shutdown. The
 * listeners update samplePeriod, scale and the poll interval through the static accessors. After
 * each new pack, the loop waits out the rest of samplePeriod.
 */
package org.cyvadex.ios.nav.tool;

import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.ThreadedComponent;
import org.cyvadex.ios.nav.data.INSData;
import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.dev.WifiInsNavigator;

public class WifiSampler extends ThreadedComponent {
    private static final String[] STRINGS;
    private WifiInsNavigator packSource;
    private FaultMonitor packProcessor;
    private ConfigSyncer resultSink;
    /**
     * Milliseconds per loop pass, written through setSamplePeriod. runTask reads it at its start
     * to seed the first delay, and again on every sleep.
     */
    private long samplePeriod;
    /**
     * Created by the first registerConfig call. Hashtable rejects a null key, and a second
     * listener for the same key replaces the first.
     */
    private Map<String, ConfigListener> configEntries;
    /**
     * runTask resets both fields to these same defaults before configuring the FaultMonitor and
     * ConfigSyncer, so values set before the loop starts are not the ones passed to them.
     */
    private long pollIntervalMs = 3200;
    private float scale = 1066.66f;

    private final Logger logger = Logger.getLogger(getClass());

    // Strings are stored XOR-obfuscated and decoded once at class load.
    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        char[] key = { 33, 89, 40, 59, 34 };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            STRINGS[i] = new String(chars).intern();
        }
    }

    static Logger getLogger(WifiSampler sampler) {
        return sampler.logger;
    }

    static void setScale(WifiSampler sampler, float scale) {
        sampler.scale = scale;
    }

    static void setSamplePeriod(WifiSampler sampler, long samplePeriod) {
        sampler.samplePeriod = samplePeriod;
    }

    static long getPollInterval(WifiSampler sampler) {
        return sampler.pollIntervalMs;
    }

    static void setPollInterval(WifiSampler sampler, long pollIntervalMs) {
        sampler.pollIntervalMs = pollIntervalMs;
    }

    static float getScale(WifiSampler sampler) {
        return sampler.scale;
    }

    /**
     * Samples a measurement signal from the IOS module on a configured interval.
     */
    @Override
    protected void runTask() {
        boolean debug = StepCounter.DEBUG;
        // The first delay given to the FaultMonitor is twice the sample period. Once two results
        // have been handled, it becomes the gap between their timestamps: 1200 and 1700 give 500,
        // used for the next result.
        long delay = samplePeriod * 2;
        pollIntervalMs = 3200;
        scale = 1066.66f;
        packProcessor = new FaultMonitor(this);
        packProcessor.configure(pollIntervalMs, scale);
        resultSink = new ConfigSyncer(this, pollIntervalMs);
        MeasurementPack prevPack = null;
        INSData prevResult = null;

        while (!stopping) {
            long t = System.currentTimeMillis();
            MeasurementPack currPack = packSource.copyRawPack();
            // Outside debug mode, the break at the end makes this body run at most once per
            // changed pack. An unchanged pack is skipped without sleeping and polled again at
            // once.
            while (!samePack(currPack, prevPack)) {
                INSData currResult = packSource.getInsData();
                if (debug) {
                    continue;
                }
                // A null INS result is logged, and the pack is not recorded as handled, so the
                // same pack is tried again after the sleep.
                if (currResult != null) {
                    int rawSteps = packProcessor.process(currResult, delay);
                    resultSink.updateValue(rawSteps, currResult.getTimeStamp());
                    if (prevResult != null) {
                        delay = (currResult.getTimeStamp() - prevResult.getTimeStamp());
                    }
                    prevPack = currPack;
                    prevResult = currResult;
                } else {
                    logger.info(STRINGS[0]);
                }
                sleepRemaining(t, samplePeriod);
                break;
            }
        }
    }

    /**
     * Packs count as unchanged when they are the same object, or when their MAC and RSSI entries
     * match by == at every index. A length mismatch, two empty lists or a null reference count as
     * changed.
     */
    private boolean samePack(MeasurementPack currPack, MeasurementPack prevPack) {
        boolean debug = StepCounter.DEBUG;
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
     * Sleeps for interval minus the time since tStart, clamped at zero. With interval 1000 and 300
     * ms already spent, it sleeps 700 ms; after 1200 ms it does not sleep at all. An interrupt
     * ends the sleep early and is only logged, and the thread's interrupt status stays cleared.
     */
    protected void sleepRemaining(long tStart, long interval) {
        long tEnd = System.currentTimeMillis();
        long tDelta = tEnd - tStart;
        long sleepTime = interval - tDelta;

        try {
            Thread.sleep(Math.max(0, sleepTime));
        } catch (InterruptedException ie) {
            logger.trace(ie.getStackTrace());
        }
    }

    /**
     * Registers a config listener for the key args[0] and remembers it so it can
     * be removed on shutdown.
     * 
     * @param args
     *            Array of exactly two strings, args[0] being the key
     * @param entry
     *            Config listener
     * @return false on failure, true on success.
     */
    protected boolean registerConfig(String[] args, ConfigListener entry) {
        if (!(args != null) || !(args.length == 2) || (entry == null)) {
            return false;
        }
        if (configEntries == null) {
            configEntries = new Hashtable<String, ConfigListener>();
        }
        configEntries.put(args[0], entry);
        Configuration2.addValue(args[0], args[1], entry);
        return true;
    }

    /** Removes all listeners added by registerConfig. */
    protected void clearConfigs() {
        if (configEntries == null) {
            return;
        }

        for (String key : configEntries.keySet()) {
            Configuration2.register(key, configEntries.get(key));
        }
        // Emptying the map after the loop means a second call finds nothing to pass on.
        configEntries.clear();
    }

    @Override
    public boolean doInitialize() {

        packSource = (WifiInsNavigator) RegistryFacade.lookup(WifiInsNavigator.class);
        if (packSource == null) {
            return false;
        }

        // Each array pairs a setting key with the second string handed to Configuration2.addValue.
        // The listeners are registered only once the navigator lookup has succeeded.
        registerConfig(new String[] { STRINGS[4], STRINGS[3] }, new PeriodConfigListener(this));
        registerConfig(new String[] { STRINGS[2], STRINGS[5] }, new ConfigChangeListener(this));
        registerConfig(new String[] { STRINGS[1], STRINGS[6] }, new ScaleConfigListener(this));

        return true;
    }

    @Override
    public void doShutdown() {
        clearConfigs();
    }
}
