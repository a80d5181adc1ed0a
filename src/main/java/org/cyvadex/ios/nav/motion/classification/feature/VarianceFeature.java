/*
 * Returns a boolean from three inputs: acceleration at index 0, gyro at index 1 and MFS data at
 * index 2. The acceleration test requires the magnitude average to lie below a line over the
 * summed axis variance, and the variance to be below a limit. Only then does evaluate check the
 * newest sampleLimit gyro y-rates and MFS position magnitudes. The two acceleration sub-features
 * update only through newDataAvailable, while the gyro and MFS queues are read directly on each
 * call.
 */
package org.cyvadex.ios.nav.motion.classification.feature;

import java.util.Collection;
import java.util.List;

import org.cyvadex.ios.common.DataEvaluator;
import org.cyvadex.ios.common.EvaluatorFactory;
import org.cyvadex.ios.common.ProbabilityAccumulator;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.GyroData;
import org.cyvadex.ios.nav.data.MFSData;
import org.cyvadex.ios.nav.motion.classification.ActivityClass;
import org.cyvadex.ios.nav.tool.RingQueue;

public class VarianceFeature implements DataEvaluator<ActivityClass, Data, Boolean> {
    private final DataEvaluator<ActivityClass, Data, Double> varianceFeature;
    private final DataEvaluator<ActivityClass, Data, Double> averageFeature;
    /**
     * Number of newest gyro and MFS samples checked, capped at the queue size.
     */
    private final int sampleLimit;
    private double slope;
    private double intercept;
    private double varianceLimit;
    private double gyroThreshold;
    private double magnitudeThreshold;

    public VarianceFeature(int windowSize, double[] avgStart, double[] avgEnd, double[] bounds, int sampleLimit) {
        this.sampleLimit = sampleLimit;
        slope = 0;
        // Without three bounds, all thresholds stay 0 and the variance test becomes var < 0.
        if (bounds != null && bounds.length > 2) {
            varianceLimit = bounds[0];
            gyroThreshold = bounds[1];
            magnitudeThreshold = bounds[2];
        }
        // Same two-point line as the composite feature: avgStart {1, 3} and avgEnd {2, 6} give
        // slope 2 and intercept 0.
        if (avgStart != null && avgStart.length > 1 && avgEnd != null && avgEnd.length > 1) {
            // line through (avgStart[0], avgEnd[0]) and (avgStart[1], avgEnd[1])
            slope = (avgEnd[0] - avgEnd[1]) / (avgStart[0] - avgStart[1]);
            intercept = avgEnd[0] - slope * avgStart[0];
        }
        varianceFeature = EvaluatorFactory.create(AccVariance.class, windowSize);
        averageFeature = EvaluatorFactory.create(AccAverage.class, windowSize);
    }

    /**
     * True when the buffer is full and none of the most recent samples lies below the gyro threshold.
     */
    private boolean gyroSteady(RingQueue<GyroData> gyro) {
        // The result stays false until the gyro queue has filled once.
        if (!gyro.isFull()) {
            return false;
        }

        final int last = gyro.size() - 1;
        int q = 1;
        // Walks from oldest to newest of the checked samples: with size 50 and sampleLimit 10 it
        // visits indices 40 to 49; a sampleLimit of 0 or less visits none and returns true.
        for (int k = Math.min(sampleLimit, gyro.size()) - 1; k >= 0; k--) {
            final GyroData datum = gyro.get(last - k);
            final double y = datum.getRateY();
            // A rate equal to the threshold counts as not below, so it passes.
            final int cmp = y < gyroThreshold ? -1 : (y == gyroThreshold ? 0 : 1);
            if (cmp < 0) {
                q = 0;
            }
        }
        return q != 0;
    }

    /**
     * Returns true when none of the newest sampleLimit MFS position magnitudes exceeds
     * magnitudeThreshold; unlike the gyro check, an empty or partly filled queue is accepted.
     */
    private boolean allBelowMagnitude(RingQueue<MFSData> mfs) {
        boolean belowLimit = true;
        final int last = mfs.size() - 1;
        for (int k = Math.min(sampleLimit, mfs.size()) - 1; k >= 0; k--) {
            final MFSData datum = mfs.get(last - k);
            final double x = datum.getPosX();
            final double y = datum.getPosY();
            final double z = datum.getPosZ();
            final double norm = Math.sqrt(x * x + y * y + z * z);
            // The test is strict, so a norm exactly at the threshold still passes.
            if (norm > magnitudeThreshold) {
                belowLimit = false;
            }
        }
        return belowLimit;
    }

    @Override
    public final Boolean evaluate(ProbabilityAccumulator<ActivityClass> probs, List<Collection<? extends Data>> inputs) {
        // Both are evaluated before any test, so they consume their pending samples even when the
        // result is false.
        final double var = varianceFeature.evaluate(probs, inputs);
        final double avg = averageFeature.evaluate(probs, inputs);
        // The gyro and MFS queues are cast and read only when the acceleration test passes.
        if (!(avg < slope * var + intercept && var < varianceLimit)) {
            return false;
        }
        final RingQueue<GyroData> gyro = (RingQueue<GyroData>) inputs.get(1);
        final RingQueue<MFSData> mfs = (RingQueue<MFSData>) inputs.get(2);
        // The && short-circuits, so the MFS queue is scanned only if the gyro check passes.
        return gyroSteady(gyro) && allBelowMagnitude(mfs);
    }

    @Override
    public final void newDataAvailable(int marker, int[] version) {
        varianceFeature.newDataAvailable(marker, version);
        averageFeature.newDataAvailable(marker, version);
    }
}
