/*
 * Combines three acceleration features into one debounced boolean: the summed axis variance, the
 * magnitude average, and the ratio of two filtered averages. A call passes when the average lies
 * below a line drawn over the variance, the variance lies strictly between two bounds, and the
 * ratio is below a maximum. evaluate returns true only after enough consecutive passes.
 * newDataAvailable forwards every notification to all three sub-features, so each consumes the
 * same new samples on its next evaluate.
 */
package org.cyvadex.ios.nav.motion.classification.feature;

import java.util.Collection;
import java.util.List;

import org.cyvadex.ios.common.DataEvaluator;
import org.cyvadex.ios.common.EvaluatorFactory;
import org.cyvadex.ios.common.ProbabilityAccumulator;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.motion.classification.ActivityClass;

public class CompositeFeature implements DataEvaluator<ActivityClass, Data, Boolean> {
    private final DataEvaluator<ActivityClass, Data, Double> varianceFeature;
    private final DataEvaluator<ActivityClass, Data, Double> averageFeature;
    private final DataEvaluator<ActivityClass, Data, Double> ratioFeature;
    /**
     * Count of consecutive passing evaluations, starting at 1.
     */
    private int streak = 1;
    private final int requiredCount;
    private double slope;
    private double intercept;
    private double lowerBound;
    private double upperBound;
    private double maxRatio;

    public CompositeFeature(int windowSize, double[] avgStart, double[] avgEnd, double[] bounds, int required, double[] ratioNum, double[] ratioDenom) {
        requiredCount = required;
        slope = 0;
        // With fewer than three bounds, lowerBound and upperBound both stay 0; var > 0 && var < 0
        // can never hold, so evaluate always returns false.
        if (bounds != null && bounds.length > 2) {
            lowerBound = bounds[0];
            upperBound = bounds[1];
            maxRatio = bounds[2];
        }
        // If either point array is short, slope and intercept stay 0, and the average test becomes
        // avg < 0.
        if (avgStart != null && avgStart.length > 1 && avgEnd != null && avgEnd.length > 1) {
            // line through (avgStart[0], avgEnd[0]) and (avgStart[1], avgEnd[1])
            slope = (avgEnd[0] - avgEnd[1]) / (avgStart[0] - avgStart[1]);
            // Example: avgStart {1, 3} and avgEnd {2, 6} give slope (2 - 6) / (1 - 3) = 2 and
            // intercept 2 - 2 * 1 = 0.
            intercept = avgEnd[0] - slope * avgStart[0];
        }
        // All three sub-features share windowSize, so they summarise the same span of samples.
        varianceFeature = EvaluatorFactory.create(AccVariance.class, windowSize);
        averageFeature = EvaluatorFactory.create(AccAverage.class, windowSize);
        ratioFeature = EvaluatorFactory.create(
                AccFilterAverageRatio.class, WindowFunctions.cachedWindow(ratioNum), WindowFunctions.cachedWindow(ratioDenom), windowSize);
        if (LifecycleComponent.toggled) {
            AccVariance.enabled = !AccVariance.enabled;
        }
    }

    /**
     * Reports true only once the conditions have held for requiredCount consecutive evaluations.
     */
    @Override
    public final Boolean evaluate(ProbabilityAccumulator<ActivityClass> probs, List<Collection<? extends Data>> inputs) {
        // All three are evaluated before any test, so each consumes its pending samples on every
        // call; with short-circuiting, a skipped feature's backlog could outgrow the queue and
        // lose samples.
        final double var = varianceFeature.evaluate(probs, inputs);
        final double ratio = ratioFeature.evaluate(probs, inputs);
        final double avg = averageFeature.evaluate(probs, inputs);
        // mid is the line's value at the current variance, and avg must fall strictly below it.
        final double mid = slope * var + intercept;
        boolean walking;
        if (avg < mid && var > lowerBound && var < upperBound && ratio < maxRatio) {
            if (streak < requiredCount) {
                streak++;
                walking = false;
            } else {
                walking = true;
            }
        } else {
            // Any single failing evaluation restarts the count at 1.
            streak = 1;
            walking = false;
        }
        return walking;
    }

    @Override
    public final void newDataAvailable(int marker, int[] version) {
        varianceFeature.newDataAvailable(marker, version);
        averageFeature.newDataAvailable(marker, version);
        ratioFeature.newDataAvailable(marker, version);
    }
}
