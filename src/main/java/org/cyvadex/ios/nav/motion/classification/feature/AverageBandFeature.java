/*
 * Tests whether the windowed acceleration average falls below a line in the variance–average plane
 * while the variance also lies in a fixed band. Variance and average come from two evaluators made
 * by EvaluatorFactory with the same size. Both are fed by newDataAvailable, and the line is built
 * from two points as in the above-line test.
 */
package org.cyvadex.ios.nav.motion.classification.feature;

import java.util.Collection;
import java.util.List;

import org.cyvadex.ios.common.DataEvaluator;
import org.cyvadex.ios.common.EvaluatorFactory;
import org.cyvadex.ios.common.ProbabilityAccumulator;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.motion.classification.ActivityClass;

public class AverageBandFeature implements
		DataEvaluator<ActivityClass, Data, Boolean> {
	private final DataEvaluator<ActivityClass, Data, Double> varianceFeature;
	private final DataEvaluator<ActivityClass, Data, Double> averageFeature;
	private double slope = 0;
	private double intercept;
	private double upperBound;
	private double lowerBound;

	public AverageBandFeature(final int size,
			final double[] slopePoint1,
			final double[] slopePoint2, final double[] bounds) {
		// Missing or short bounds leave both at 0, so the band [0, 0) is empty and evaluate always
		// returns false.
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

	@Override
	public final void newDataAvailable(final int dataId, final int[] sourceIndexes) {
		varianceFeature.newDataAvailable(dataId, sourceIndexes);
		averageFeature.newDataAvailable(dataId, sourceIndexes);
	}

	@Override
	public final Boolean evaluate(final ProbabilityAccumulator<ActivityClass> posterior,
			final List<Collection<? extends Data>> features) {
		final double v2 = varianceFeature.evaluate(posterior, features);
		final double avg = averageFeature.evaluate(posterior, features);

		final double y_value = v2 * slope + intercept;
		// With slope 2, intercept 1 and bounds {0.5, 4}, variance 3 and average 5 pass: 5 < 7, and
		// 3 lies in [0.5, 4). Variance 4 fails because the upper bound is exclusive.
		return avg < y_value && v2 < upperBound && v2 >= lowerBound;
	}
}
