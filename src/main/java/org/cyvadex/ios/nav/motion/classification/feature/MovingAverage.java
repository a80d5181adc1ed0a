/*
 * Keeps the mean of the samples held in a DoubleRingBuffer of the given size, 10 by default.
 * addSample recomputes the full sum each time, so getAverage is a plain read.
 */
package org.cyvadex.ios.nav.motion.classification.feature;

import org.cyvadex.ios.nav.tool.DoubleRingBuffer;
import org.cyvadex.ios.nav.tool.Marker2;

public class MovingAverage implements Marker2
{
    private final DoubleRingBuffer window;
    private double average = 0;

    public MovingAverage()
    {
        this(10);
    }

    public MovingAverage(final int size)
    {
        window = new DoubleRingBuffer(size);
    }

    public final double getAverage()
    {
        return average;
    }

    public final void addSample(final double sample)
    {
        window.add(sample);
        final int N = window.size();
        double sum = 0;
        for (int i = 0; i < N; ++i)
        {
            sum += window.get(i);
        }
        // An empty window leaves the previous average, initially 0, in place.
        if (N > 0)
        {
            average = sum / N;
        }
    }
}
