/*
 * Tracks the sample variance of the values held in a DoubleRingBuffer of the given size, 10 by
 * default. Each addSample recomputes it from the sum and the sum of squares.
 */
package org.cyvadex.ios.nav.motion.classification.feature;

import org.cyvadex.ios.nav.tool.DoubleRingBuffer;
import org.cyvadex.ios.nav.tool.Marker2;

public class MovingVariance implements Marker2
{
	private final DoubleRingBuffer window;
	private double variance = 0;

	public MovingVariance()
	{
		this(10);
	}

	public MovingVariance(final int size)
	{
		window = new DoubleRingBuffer(size);
	}

	public final double getVariance()
	{
		return variance;
	}

	public final void addSample(final double sample)
	{
		window.add(sample);
		final int N = window.size();
		double sum = 0;
		double sum2 = 0;
		for (int i = 0; i < N; ++i)
		{
			final double s = window.get(i);
			sum2 += s * s;
			sum += s;
		}
		// Needs two samples for the N - 1 divisor. For 1, 2, 3 it gives (3*14 - 36) / (2*3) = 1.
		if (N > 1)
		{
			variance = (N * sum2 - sum * sum) / ((N - 1) * N);
		}
	}
}
