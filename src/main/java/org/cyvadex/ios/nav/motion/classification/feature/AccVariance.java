/*
 * Computes the sum of the moving variances of the x, y and z acceleration axes. It uses the same
 * lazy scheme as the average features: newDataAvailable adds to a pending count for each new
 * marker. evaluate pushes that many of the newest queue entries, oldest first, into one window per
 * axis. It then caches the summed variance until more data arrives.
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

public class AccVariance implements DataEvaluator<ActivityClass, Data, Double> {
    public static boolean enabled = false;
    /**
     * One window per axis: index 0 holds x, 1 holds y, 2 holds z.
     */
    private final MovingVariance[] windows = new MovingVariance[3];
    private int lastCounter;
    private int pending;
    private double variance;

    public AccVariance(int windowSize) {
        for (int k = 0; k < windows.length; k++) {
            windows[k] = new MovingVariance(windowSize);
        }
    }

    @Override
    public final Double evaluate(ProbabilityAccumulator<ActivityClass> probs, List<Collection<? extends Data>> inputs) {
        if (pending > 0) {
            final RingQueue<AccelerationData> data = (RingQueue<AccelerationData>) inputs.get(0);
            final int offset = data.size();
            // Announced samples beyond the queue size are no longer stored, so the count is
            // capped.
            if (pending > offset) {
                pending = offset;
            }
            int k = pending - 1;
            for (; k >= 0; k--) {
                // With pending 3 and a queue size of 10, this reads entries 7, 8 and 9 in that
                // order.
                final AccelerationData datum = data.get(offset - 1 - k);
                final float x = datum.getX();
                final float y = datum.getY();
                final float z = datum.getZ();
                windows[0].addSample(x);
                windows[1].addSample(y);
                windows[2].addSample(z);
            }
            // Summing the axes gives one scalar spread measure: axis variances of 0.2, 0.5 and 0.1
            // give 0.8.
            variance = windows[0].getVariance() + windows[1].getVariance() + windows[2].getVariance();
            pending = 0;
        }
        return variance;
    }

    @Override
    public final void newDataAvailable(int marker, int[] version) {
        if (marker != lastCounter) {
            // The marker check stops a duplicate notification from inflating the backlog.
            pending += version[0];
            lastCounter = marker;
        }
    }
}
