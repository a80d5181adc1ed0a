/*
 * Reports car entry for a limited number of evaluations after the classifier's posterior is
 * dominated by ENTERING_CAR. accept arms the feature. evaluate then returns true for each window
 * passing passesThresholds, until count reaches limit, which disarms it. newDataAvailable keeps
 * the variance and average evaluators current.
 */
package org.cyvadex.ios.nav.motion.classification.feature;

import java.util.Collection;
import java.util.List;

import org.cyvadex.ios.common.DataEvaluator;
import org.cyvadex.ios.common.EvaluatorFactory;
import org.cyvadex.ios.common.Listener;
import org.cyvadex.ios.common.ProbabilityAccumulator;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.motion.classification.ActivityClass;

public class CarEntryFeature
        implements DataEvaluator<ActivityClass, Data, Boolean>,
        Listener<ProbabilityAccumulator<ActivityClass>> {
	private final DataEvaluator<ActivityClass, Data, Double> varianceFeature;
	private final DataEvaluator<ActivityClass, Data, Double> averageFeature;
	private double slope = 0;
	private double intercept;
	private boolean inCar = false;
	private int count;
	private final int limit;
	private double upperBound;
	private double lowerBound;

	public CarEntryFeature(final int size, final double[] slopePoint1,
			final double[] slopePoint2, final double[] bounds, final int limit) {
		this.limit = limit;
		if (bounds != null && bounds.length > 1) {
			lowerBound = bounds[0];
			upperBound = bounds[1];
		}
		if (slopePoint1 != null && slopePoint1.length > 1 && slopePoint2 != null
				&& slopePoint2.length > 1) {
			slope = (slopePoint2[0] - slopePoint2[1])
					/ (slopePoint1[0] - slopePoint1[1]);
			intercept = slopePoint2[0] - slope * slopePoint1[0];
		}
		varianceFeature = EvaluatorFactory.create(AccVariance.class, size);
		averageFeature = EvaluatorFactory.create(AccAverage.class, size);
	}

	private boolean passesThresholds(
			final ProbabilityAccumulator<ActivityClass> posterior,
			final List<Collection<? extends Data>> features) {
		final double v2 = varianceFeature.evaluate(posterior, features);
		final double avg = averageFeature.evaluate(posterior, features);

		final double avgLimitAtV2 = v2 * slope + intercept;

		// Together the three cases reject only a window whose average is below the line and whose
		// variance is under lowerBound. With slope 2, intercept 1 and lowerBound 0.5, variance 0.2
		// and average 1 fail (1 < 1.4), while average 1.5 passes.
		final boolean b1 = avg >= avgLimitAtV2;
		final boolean b2 = avg < avgLimitAtV2 && v2 < upperBound && v2 >= lowerBound;
		final boolean b3 = avg < avgLimitAtV2 && v2 >= upperBound;
		return b1 || b2 || b3;
	}

	@Override
	public final void newDataAvailable(final int dataId, final int[] sourceIndexes) {
		varianceFeature.newDataAvailable(dataId, sourceIndexes);
		averageFeature.newDataAvailable(dataId, sourceIndexes);
	}

	@Override
	public final Boolean evaluate(final ProbabilityAccumulator<ActivityClass> posterior,
			final List<Collection<? extends Data>> features) {
		if (!inCar)
			return false;

		// A failing window returns false but leaves count and inCar unchanged.
		if (passesThresholds(posterior, features))
			if (count < limit) {
				++count;
				return true;
			} else {
				// After limit true results the feature disarms and count restarts at 1, so after
				// the next arming only limit - 1 windows report true.
				inCar = false;
				count = 1;
			}
		return false;
	}

	@Override
	public final void accept(final ProbabilityAccumulator<ActivityClass> data) {
		if (data != null && data.getDominant() == ActivityClass.ENTERING_CAR)
			inCar = true;
	}
}
