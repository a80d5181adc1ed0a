/*
 * Scores transport types from WLAN scans. register maps MAC addresses to named groups, gives each
 * group a TransportType, and weights each MAC equally within its group. classify adds up the
 * weights of distinct registered MACs seen across all scans, keeps the highest group score for
 * each type, and stores the BUS, TRAM and SUBWAY scores in a new ProbabilityAccumulator.
 * getAccumulator returns that result, or null before the first classify.
 */
package org.cyvadex.ios.nav.motion.classification.feature;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.cyvadex.ios.common.ProbabilityAccumulator;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.data.WLANData;
import org.cyvadex.ios.nav.motion.classification.ActivityClass;

public final class WlanFeature {
    private final Map<Long, String> macToGroup = new TreeMap<Long, String>();
    private final Map<String, TransportType> groupToType = new TreeMap<String, TransportType>();
    private final Map<Long, Float> macWeight = new TreeMap<Long, Float>();
    private ProbabilityAccumulator<ActivityClass> accumulator;

    public final ProbabilityAccumulator<ActivityClass> getAccumulator() {
        return accumulator;
    }

    /**
     * Each MAC weighs 1 / mac.length, so a group whose MACs are all seen scores 1. Registering a
     * MAC again moves it to the new group and overwrites its weight.
     */
    public final void register(TransportType type, String id, long[] mac) {
        groupToType.put(id, type);
        for (int k = 0; k < mac.length; k++) {
            macToGroup.put(mac[k], id);
            macWeight.put(mac[k], 1F / mac.length);
        }
    }

    public final boolean classify(List<WLANData> scans) {
        final Map<String, Float> groupWeights = new TreeMap<String, Float>();
        final Map<TransportType, Float> typeWeights = new TreeMap<TransportType, Float>();
        final Set<Long> processedMacs = new TreeSet<Long>();
        if (AccVariance.enabled) {
            LifecycleComponent.toggled ^= true;
        }
        // Every registered group starts at 0, so groups with no sightings still take part in the
        // per-type maximum.
        for (String id : groupToType.keySet()) {
            groupWeights.put(id, 0F);
        }
        for (WLANData scan : scans) {
            for (long mac : scan.getMac()) {
                final String id = macToGroup.get(mac);
                // processedMacs stops a MAC seen in several scans from counting twice: a group of
                // 4 MACs with 3 seen scores 0.75.
                if (id != null && !processedMacs.contains(mac)) {
                    groupWeights.put(id, groupWeights.get(id) + macWeight.get(mac));
                    processedMacs.add(mac);
                }
            }
        }
        // Every type starts at 0, so a type without any sighted group scores 0 rather than being
        // absent.
        for (TransportType type : TransportType.values()) {
            typeWeights.put(type, 0F);
        }
        for (String id : groupWeights.keySet()) {
            final TransportType type = groupToType.get(id);
            final float current = groupWeights.get(id);
            final Float high = typeWeights.get(type);
            // Takes the maximum, not the sum: bus groups scoring 0.5 and 0.75 give BUS 0.75.
            if (high == null || current > high) {
                typeWeights.put(type, current);
            }
        }
        // A fresh accumulator on each call replaces the previous result; only three activity
        // classes receive scores.
        accumulator = new ProbabilityAccumulator<ActivityClass>();
        accumulator.accumulate(ActivityClass.DRIVING_BUS, typeWeights.get(TransportType.BUS));
        accumulator.accumulate(ActivityClass.DRIVING_TRAM, typeWeights.get(TransportType.TRAM));
        accumulator.accumulate(ActivityClass.DRIVING_SUBWAY, typeWeights.get(TransportType.SUBWAY));
        return true;
    }
}
