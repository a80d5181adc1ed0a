/*
 * Divides the filtered-magnitude average of one kernel by that of another. Each is an independent
 * AccFilterAverage with the same window length. Notifications go to both, so each tracks and
 * consumes the same new samples in its own evaluate.
 */
package org.cyvadex.ios.nav.motion.classification.feature;

import java.util.Collection;
import java.util.List;

import org.cyvadex.ios.common.DataEvaluator;
import org.cyvadex.ios.common.EvaluatorFactory;
import org.cyvadex.ios.common.ProbabilityAccumulator;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.motion.classification.ActivityClass;

public class AccFilterAverageRatio implements DataEvaluator<ActivityClass, Data, Double> {
    private final DataEvaluator<ActivityClass, Data, Double> numerator;
    private final DataEvaluator<ActivityClass, Data, Double> denominator;

    public AccFilterAverageRatio(double[] numeratorKernel, double[] divisorKernel, int averageBins) {
        numerator = EvaluatorFactory.create(AccFilterAverage.class, numeratorKernel, averageBins);
        denominator = EvaluatorFactory.create(AccFilterAverage.class, divisorKernel, averageBins);
    }

    @Override
    public final Double evaluate(ProbabilityAccumulator<ActivityClass> probs, List<Collection<? extends Data>> inputs) {
        // Double division: a zero denominator gives infinity or NaN rather than an exception. Both
        // sub-features are evaluated on every call, so both consume their pending samples
        // together.
        return numerator.evaluate(probs, inputs) / denominator.evaluate(probs, inputs);
    }

    @Override
    public final void newDataAvailable(int marker, int[] version) {
        // Both must receive every notification, or their windows would cover different samples.
        numerator.newDataAvailable(marker, version);
        denominator.newDataAvailable(marker, version);
    }
}
