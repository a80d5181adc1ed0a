/*
 * Detects a run of low-magnitude acceleration samples. newDataAvailable adds up how many new
 * samples have arrived. evaluate scans just those newest entries of the first feature queue,
 * extending or resetting a counter of consecutive samples whose vector magnitude is below
 * threshold. The counter carries over between calls, so a run can span several batches.
 */
package org.cyvadex.ios.nav.motion.classification.feature;

import java.util.Collection;
import java.util.List;

import org.cyvadex.ios.common.DataEvaluator;
import org.cyvadex.ios.common.ProbabilityAccumulator;
import org.cyvadex.ios.nav.data.AccelerationData;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.motion.classification.ActivityClass;
import org.cyvadex.ios.nav.tool.RingQueue;

public class AccelerationThresholdFeature implements
        DataEvaluator<ActivityClass, Data, Boolean> {
    private final float threshold;
    private int consecutive;
    private int sampleCount;
    private final int requiredCount;
    private int lastIndex;

    public AccelerationThresholdFeature(final float threshold,
            final int requiredCount) {
        this.threshold = threshold;
        consecutive = 0;
        this.requiredCount = requiredCount;
    }

    @Override
    public final void newDataAvailable(final int dataId, final int[] sourceIndexes) {
        // Only a dataId that differs from the previous one adds to the pending count, so the same
        // id repeated in a row is counted once.
        if (dataId != lastIndex) {
            sampleCount += sourceIndexes[0];
            lastIndex = dataId;
        }
    }

    @Override
    public final Boolean evaluate(final ProbabilityAccumulator<ActivityClass> posterior,
                                  final List<Collection<? extends Data>> features) {
        if (sampleCount > 0) {
            final RingQueue<? extends Data> accfeature = (RingQueue<? extends Data>) features
                    .get(0);
            final int size = accfeature.size();
            if (sampleCount > size)
                sampleCount = size;

            // Walks the pending samples from oldest to newest: with size 10 and sampleCount 3 it
            // reads indexes 7, 8 and 9.
            for (int i = sampleCount - 1; i >= 0; --i) {
                final AccelerationData a = (AccelerationData) accfeature.get(size - 1 - i);
                final float magnitude = (float) Math.sqrt(a.getX() * a.getX()
                        + a.getY() * a.getY() + a.getZ() * a.getZ());
                if (magnitude < threshold) ++consecutive;
                else consecutive = 0;
            }
            sampleCount = 0;

        }
        // True once the run reaches requiredCount, for example three magnitudes 0.2, 0.1, 0.3
        // under a threshold of 0.5 with requiredCount 3.
        if (consecutive >= requiredCount)
            return true;
        return false;
    }
}
