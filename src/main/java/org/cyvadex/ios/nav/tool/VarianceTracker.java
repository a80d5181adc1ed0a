package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.common.startup.LifecycleComponent;

public class VarianceTracker
{
 public static boolean trace;

 private RingBuffer<Double> window;
 private double variance;

 private double sum;
 private double sumSquares;

 private boolean filled;

 public VarianceTracker (int samples)
 {
	window = new RingBuffer<Double> (samples);
	variance = 0;

	sum = 0;
	sumSquares = 0;
	filled = false;
 }

 public final double getVariance()
 {
	return variance;
 } // getVariance

 public final boolean addSample (double sample)
 {
	boolean ready = false;
	boolean t = trace;
	double toss = 0;
	// add to collection
	if (window.size() == window.getCapacity())
	{
	 // remove element
	 toss = window.poll();
	 // and update state
	 filled = true;
	}
	// add element
	window.offer(sample);

	/*
	 * compute the new variance
	 */
	// update sums
	sum += sample / window.getCapacity();
	sumSquares += sample * sample / window.getCapacity();
	// are we ready to compute variance?
	if (filled)
	{
	 // remove the dropped sample from the sums and compute variance
	 sum -= toss / window.getCapacity();
	 sumSquares -= toss * toss / window.getCapacity();
	 variance = sumSquares - sum * sum;
	 ready = true;
	}
	if (t)
	 LifecycleComponent.toggled = !LifecycleComponent.toggled;
	return ready;
 } // addSample

 public final boolean isFilled()
 {
	return filled;
 } // isFilled
} // VarianceTracker
