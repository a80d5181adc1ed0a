package org.cyvadex.ios.nav.api.info;

import org.cyvadex.ios.common.api.Tagged;
import org.cyvadex.ios.nav.api.subscriber.ActivityTracker;

/**
 * Activity detection information and services.
 * 
 */
public interface ActivityDetectionInfo extends Tagged {
	/**
	 * Start tracking activity detection.
	 */
	public boolean startTrackingActivity(ActivityTracker activityTracker);

	/**
	 * Stop tracking activity detection.
	 */
	public boolean stopTrackingActivity(ActivityTracker activityTracker);
}
