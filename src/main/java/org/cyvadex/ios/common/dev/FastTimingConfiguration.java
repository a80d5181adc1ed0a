/*
 * Holds fast-movement timing under FAST_TIMING, with the minimum delay fixed at 2000 and the
 * maximum at 4000 and no setters. Constructing it while verboseFlag is set flips the shared
 * LifecycleComponent.toggled.
 */
package org.cyvadex.ios.common.dev;

import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Class for storing NavigationConfiguration timing settings for "fast" movement.
 */
public class FastTimingConfiguration extends NavigationConfiguration {
  public static boolean verboseFlag = false;

  private long minDelay = 2000;
  private long maxDelay = 4000;

  public FastTimingConfiguration() {
	  this(verboseFlag);
  }

  private FastTimingConfiguration(boolean bl) {
      super(DeviceType.FAST_TIMING);

	  	if(bl)
		LifecycleComponent.toggled^=true;
	  }

	  public final long getMinDelay() {

	  return minDelay;}

  public final long getMaxDelay() {

	   return maxDelay;
  }
}
