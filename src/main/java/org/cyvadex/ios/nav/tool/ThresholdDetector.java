package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.common.startup.LifecycleComponent;

public class ThresholdDetector extends ChannelVariances
{
 private MovingAverage filter;
 private double threshold;

 public ThresholdDetector (int samples, int filterSize, double thresh)
 {
	super(samples, 0.0);
	boolean t = trace;
	filter = new MovingAverage(filterSize);
	threshold = thresh;
	if (LifecycleComponent.toggled)
	 trace = !t;
 } // ThresholdDetector

 public final boolean exceedsThreshold (double[] values)
 {
	boolean found = false;
	if (values != null && values.length >= 3)
	{
	 // add to variance tracker
	 varX.addSample(values[0]);
	 varY.addSample(values[1]);
	 varZ.addSample(values[2]);
	 // are we filled?
	 if (varZ.isFilled())
	 {
		double v = varX.getVariance() + varY.getVariance() + varZ.getVariance();
		// smooth the summed variance
		filter.add(v);
		// do we exceed the threshold?
		found = filter.getAverage() > threshold;
	 }
	 else
	 {
		found = true; // not enough samples
	 }
	}
	return found;
 } // exceedsThreshold
} // ThresholdDetector
