/*
 * On a configuration change, parses the value as an integer time step dt and rebuilds the static
 * matrices that every PositionSmoother2 reads: the transition [[1, dt],[0, 1]], its transpose, and
 * the work vector [dt²/2, dt] used to form process noise.
 */
package org.cyvadex.ios.nav.pos;

import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Rebuilds the motion model from a configured time step.
 */
class ProcessNoiseListener implements ConfigListener {

	final PositionSmoother2 owner;

	ProcessNoiseListener(PositionSmoother2 owner) {
		this.owner = owner;
	}

	@Override
	public boolean onChange(String key, String value) {

		// Long.parseLong throws NumberFormatException on non-integer text. For "2" the work vector
		// becomes [2.0, 2.0] and row 0 of the transition becomes [1, 2].
		final float parsedInterval = Long.parseLong(value);
		PositionSmoother2.getWorkVector()[0] = parsedInterval * parsedInterval / 2.0;
		final double measurementInterval = parsedInterval;
		PositionSmoother2.getWorkVector()[1] = measurementInterval;

		// Whole rows are replaced rather than single entries, and every smoother instance sees the
		// change on its next update.
		PositionSmoother2.getTransitionMatrix()[0] = new double[] {
				1, measurementInterval };
		PositionSmoother2.getTransitionMatrix()[1] = new double[] {
				0, 1 };

		PositionSmoother2.getTransposedTransitionMatrix()[0] = new double[] {
				1,
				0 };
		PositionSmoother2.getTransposedTransitionMatrix()[1] = new double[] {
				measurementInterval,
				1 };

		if (PositionProviderFactory.branchFlag != 0)
			LifecycleComponent.toggled ^= true;
		return true;
	}
}
