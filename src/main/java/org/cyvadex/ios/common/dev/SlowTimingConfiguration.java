/*
 * Holds slow-movement timing under SLOW_TIMING, with both the minimum and maximum delay fixed at
 * 4000 and no setters. Constructing it while verboseFlag is set flips the shared
 * LifecycleComponent.toggled.
 */
package org.cyvadex.ios.common.dev;

import org.cyvadex.ios.common.startup.LifecycleComponent;

/*
Timing settings for slower movement.
*/
public class SlowTimingConfiguration extends NavigationConfiguration {

  public static boolean verboseFlag = false;

  private long minDelay = 4000;
  private long maxDelay = 4000;

  public SlowTimingConfiguration() {
	  this(verboseFlag);
  }


	  private SlowTimingConfiguration(boolean bl) {
      super(DeviceType.SLOW_TIMING);

	  if(bl)
	  LifecycleComponent.toggled^=true;
	  }

  public final long getMinDelay() {return minDelay;}
  public final long getMaxDelay() {return maxDelay;}
}
