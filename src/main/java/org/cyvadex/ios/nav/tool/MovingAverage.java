package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Implements a simple average filter.
 *
 */
public class MovingAverage {

	// The window storing the last n items
	private RingBuffer<Double> window;

	// The average of current numberse in the window
	private double average;
	private boolean full;

	/**
	 * @param period number of values averaged
	 */
	public MovingAverage(final int period) {

		window = new RingBuffer<Double>(period);
		average = 0;
		full = false;
	}

	/**
	 * @return the current average
	 */
	public final double getAverage() {
		return average;
	}

	/**
	 * @param value value to add to the window
	 */
	public final void add(final double value) {
		boolean flag = ToolFlags.flag;
		double of = 0d;

		if (window.size() == window.getCapacity()) {
			of = window.poll().doubleValue();
			full  = true;
		}

		// Update average
		window.offer(value);
		average += value / window.getCapacity();
		if (full) {
			average -= of / window.getCapacity();
		}
		if (LifecycleComponent.toggled) {
		    ToolFlags.flag = !flag;
		}
	}
}
