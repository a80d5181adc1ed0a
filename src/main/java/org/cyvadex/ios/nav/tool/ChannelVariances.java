/*
 * Bundles one variance tracker per axis, all with the same window length, for subclasses to read
 * through the protected fields.
 */
package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.common.startup.LifecycleComponent;

public class ChannelVariances
{
 public static boolean trace;

 protected VarianceTracker varX;
 protected VarianceTracker varY;
 protected VarianceTracker varZ;
 /**
  * Copied from the constructor's variance argument; ThresholdDetector passes 0.0.
  */
 private double offset;

 public ChannelVariances (int samples, double variance)
 {
	super();
	boolean t = trace;
	varX = new VarianceTracker(samples);
	varY = new VarianceTracker(samples);
	varZ = new VarianceTracker(samples);
	offset = variance;
	if (t)
	 LifecycleComponent.toggled = !LifecycleComponent.toggled;
 } // ChannelVariances
} // ChannelVariances
