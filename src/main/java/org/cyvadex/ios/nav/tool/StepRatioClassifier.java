/*
 * Turns a batch of acceleration samples into one step decision. Each sample goes to a
 * GravityAverager, and the code checks what fraction of them it reports as steps. The constructor
 * configures the averager from three settings and falls back to its defaults when the step size is
 * -1 or the ratio is not positive. Each count also stores the computed fraction on the owning
 * StepCounter.
 */
package org.cyvadex.ios.nav.tool;

import java.util.Iterator;
import java.util.List;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.data.AccelerationData;

class StepRatioClassifier implements SampleCounter {
    private static final String[] STRINGS;
    private final GravityAverager accumulator;
    final StepCounter owner;

    // Strings are stored XOR-obfuscated and decoded once at class load.
    static {
        String[] encoded = { "", "", "", "", "", "" };
        char[] key = { 7, 30, 1, 104, 92 };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            STRINGS[i] = new String(chars).intern();
        }
    }

    public StepRatioClassifier(StepCounter counter) {
        owner = counter;
        accumulator = new GravityAverager();

        int stepSize = Integer.parseInt(Configuration2.getValue(STRINGS[2], STRINGS[4]));
        int windowSize = Integer.parseInt(Configuration2.getValue(STRINGS[5], STRINGS[4]));
        float ratio = Float.parseFloat(Configuration2.getValue(STRINGS[3], STRINGS[1]));

        // Example: a step size of -1 or a ratio of 0 sends the averager to initDefaults.
        // Integer.parseInt and Float.parseFloat throw on non-numeric settings, so construction
        // fails in that case.
        if ((stepSize != -1) && (ratio > 0)) {
            accumulator.configure(stepSize, windowSize, ratio);
            if (!StepCounter.DEBUG) {
                return;
            }
        }
        accumulator.initDefaults();
    }

    /**
     * Returns 1 if more than half of the samples registered a step, 0 otherwise,
     * and -1 for an empty list.
     */
    @Override
    public int count(List<AccelerationData> samples) {
        if (samples.isEmpty()) {
            return -1;
        }

        int count = 0;
        Iterator<AccelerationData> sampleIter = samples.iterator();

        while (sampleIter.hasNext()) {
            AccelerationData currSample = sampleIter.next();
            long timeStamp = currSample.getTimeStamp();
            float sampleX = currSample.getX();
            float sampleY = currSample.getY();
            float sampleZ = currSample.getZ();
            boolean gotStep = accumulator.update(sampleX, sampleY, sampleZ, timeStamp);
            if (gotStep)
                ++count;
        }

        // The cast to float before dividing keeps the fraction from truncating to 0. Example: 7 of
        // 10 samples with steps give 0.7, above 0.5, so 1 is returned; exactly 5 of 10 give 0.5
        // and return 0.
        float ratio = (float) count / samples.size();
        StepCounter.setRatio(owner, ratio);
        String dbgMsg = STRINGS[0] + ratio;
        StepCounter.getLogger().debug(dbgMsg);
        if (ratio > 0.5) {
            return 1;
        }
        return 0;
    }
}
