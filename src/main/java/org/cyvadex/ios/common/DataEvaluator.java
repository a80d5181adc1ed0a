package org.cyvadex.ios.common;

import java.util.Collection;
import java.util.List;

/**
 * A feature of a classifier: evaluates the buffered input data, given the current class
 * probabilities, into a result.
 *
 * @param <K> the classes
 * @param <D> the input data
 * @param <R> the result
 */
public interface DataEvaluator<K, D, R> {
	/**
	 * Evaluates the inputs.
	 *
	 * @param probs the current class probabilities
	 * @param inputs one buffer of data per input
	 * @return the result
	 */
	R evaluate(ProbabilityAccumulator<K> probs, List<Collection<? extends D>> inputs);

	/**
	 * Announces new data in the input buffers.
	 *
	 * @param marker the id of the batch; a repeated id is the same batch
	 * @param counts the number of new samples per input
	 */
	void newDataAvailable(int marker, int[] counts);
}
