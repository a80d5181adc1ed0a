package org.cyvadex.ios.nav.api.subscriber;

import java.util.List;

import org.cyvadex.ios.nav.api.activity.Activity;

/**
 * Subscribers implementing this interface have to handle changes of the determined activities of a user/device. The
 * activities are provided as a list of lists of {@link Activity} objects.
 * 
 * @see Activity
 */
public interface ActivityTracker {
	/**
	 * Updates the activities.
	 * 
	 * @param activities
	 *            the activities to be considered
	 */
	void updateActivity(List<List<Activity>> activities);
}
