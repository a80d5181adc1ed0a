/*
 * Computes a moving average of the absolute FIR-filtered acceleration magnitude. It counts pending
 * samples in the same lazy way as the plain average. The filter and the window both keep their
 * state across evaluations. Each new magnitude first goes through the filter, and the absolute
 * value of the filter output then goes into the window. evaluate caches the window's average and
 * returns it until more data is announced.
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

public class AccFilterAverage implements DataEvaluator<ActivityClass, Data, Double> {
    private final FirFilter filter;
    private final MovingAverage window;
    private double average;
    private int pending;
    private int lastCounter;

    public AccFilterAverage(double[] coefficients, int size) {
        filter = new FirFilter(coefficients);
        window = new MovingAverage(size);
    }

    @Override
    public final Double evaluate(ProbabilityAccumulator<ActivityClass> probs, List<Collection<? extends Data>> inputs) {
        if (pending > 0) {
            final RingQueue<AccelerationData> data = (RingQueue<AccelerationData>) inputs.get(0);
            final int offset = data.size();
            // Clamp to the queue size, because samples beyond it are no longer stored.
            if (pending > offset) {
                pending = offset;
            }
            int k = pending - 1;
            for (; k >= 0; k--) {
                // Reads oldest to newest, so the filter history sees samples in arrival order;
                // reversing the order would change the filter output.
                final AccelerationData datum = data.get(offset - 1 - k);
                final float x = datum.getX();
                final float y = datum.getY();
                final float z = datum.getZ();
                final double norm = Math.sqrt(x * x + y * y + z * z);
                filter.addSample(norm);
                // The output is read right after addSample, so it reflects this sample; abs makes
                // negative filter responses count the same as positive ones.
                window.addSample(Math.abs(filter.getOutput()));
            }
            average = window.getAverage();
            pending = 0;
        }
        return average;
    }

    @Override
    public final void newDataAvailable(int marker, int[] version) {
        if (marker != lastCounter) {
            // version[0] is added to the backlog once per new marker; a repeated marker is
            // ignored.
            pending += version[0];
            lastCounter = marker;
        }
    }
}
