package org.cyvadex.ios.nav;

import java.util.List;

/**
 * Listener of the classification scores of the activity detection.
 */
public interface RdConfigListener {

	/**
	 * @param scores the scores, grouped (motion, then means of transport)
	 */
	public void onClassificationScores(List<List<ClassificationScore>> scores);
}
