/*
 * Computes a moving average of acceleration magnitude and updates it only when asked.
 * newDataAvailable counts how many new samples have arrived since the last distinct marker.
 * evaluate then feeds exactly that many of the newest entries from the first input queue into the
 * MovingAverage. It caches the result, so calls with nothing pending return the previous value.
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

public class AccAverage implements DataEvaluator<ActivityClass, Data, Double> {
    private final MovingAverage window;
    private int lastCounter;
    /**
     * Newest samples not yet fed into the window; evaluate sets it back to zero once it has
     * consumed them.
     */
    private int pending;
    private double average;

    public AccAverage(int size) {
        window = new MovingAverage(size);
    }

    @Override
    public final Double evaluate(ProbabilityAccumulator<ActivityClass> probs, List<Collection<? extends Data>> inputs) {
        if (pending > 0) {
            final RingQueue<AccelerationData> data = (RingQueue<AccelerationData>) inputs.get(0);
            final int offset = data.size();
            // If more samples were announced than the queue holds, the older ones have already
            // dropped out, so only the samples still present are used.
            if (pending > offset) {
                pending = offset;
            }
            int k = pending - 1;
            for (; k >= 0; k--) {
                // k counts down, so samples go in oldest first: with a queue size of 10 and
                // pending 3, the indices read are 7, 8, 9.
                final AccelerationData datum = data.get(offset - 1 - k);
                final float x = datum.getX();
                final float y = datum.getY();
                final float z = datum.getZ();
                final double norm = Math.sqrt(x * x + y * y + z * z);
                window.addSample(norm);
            }
            average = window.getAverage();
            pending = 0;
        }
        return average;
    }

    @Override
    public final void newDataAvailable(int marker, int[] version) {
        // Repeated calls with the same marker add nothing, so one batch is never counted twice.
        if (marker != lastCounter) {
            pending += version[0];
            lastCounter = marker;
        }
    }
}
