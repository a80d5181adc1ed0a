package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.nav.ref.locator.PositionVector;

/**
 * Represents a generalized estimator facility.
 */
public interface Estimator {
	// Returns the calculated estimate.
	public double getValue();

	// Evaluates the estimate for the given values
	public double evaluate(PositionVector[] values);
}
