/*
 * Passes classification scores from an ActivityHub on to registered ActivityTracker subscribers.
 * doInitialize looks the hub up in the registry and registers this object with it.
 * onClassificationScores converts the nested score lists with ModelConverters and hands the same
 * converted result to each tracker. Trackers join and leave through startTrackingActivity and
 * stopTrackingActivity, and every access to the list locks the list itself. doShutdown unregisters
 * from the hub and empties the list.
 */
package org.cyvadex.ios.nav.api;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.api.KeyedEntity;
import org.cyvadex.ios.nav.api.activity.Activity;
import org.cyvadex.ios.nav.api.info.ActivityDetectionInfo;
import org.cyvadex.ios.nav.api.subscriber.ActivityTracker;
import org.cyvadex.ios.nav.ActivityHub;
import org.cyvadex.ios.nav.ClassificationScore;
import org.cyvadex.ios.nav.ModelConverters;
import org.cyvadex.ios.nav.RdConfigListener;

/**
 * Registry of the activity trackers. Classification scores received from the hub are converted to activities and
 * passed on to every registered tracker.
 */
public class ActivityTrackerRegistry extends KeyedEntity implements ActivityDetectionInfo, RdConfigListener {
    /**
     * Fills the five texts at class load with a position-keyed XOR pass cycling over five key
     * values, storing one result per state until state 3 ends the loop.
     */
    private static final String[] strings=new String[5];static{String clearText="";int i=-1,j=0;
outer:while(true){char[] encValue=clearText.toCharArray();int flag=encValue.length;
        for(int pos=0;flag>pos;pos++){char ch=encValue[pos];int mod=pos%5;
        encValue[pos]=(char)(ch^(mod!=0?(mod!=1?(mod!=2?(mod!=3?86:7):127):2):85));}
        String text=new String(encValue).intern();
    switch (i){
        case -1:
            strings[j]=text;
            clearText="";
            i=0;
            j=1;
            break;
        case 0:
            strings[j]=text;
            clearText="";
            i=1;
            j=2;
            break;
        case 1:
            strings[j]=text;
            clearText="";
            i=2;
            j=3;
            break;
        case 2:
            strings[j]=text;
            clearText="";
            i=3;
            j=4;
            break;
        case 3:
            strings[j]=text;
            break outer;}}}
	private static final Logger log = Logger.getLogger(ActivityDetectionInfo.class);

	/**
	 * The hub that delivers the classification scores.
	 */
	private ActivityHub hub;

	/**
	 * The registered activity trackers. Access is synchronized on the list itself.
	 */
	private final List<ActivityTracker> trackers = new ArrayList<ActivityTracker>();

	public ActivityTrackerRegistry() {
		// The parent receives index 1 and then index 0 of the built texts.
		super(strings[1], strings[0]);
	}

	/**
	 * @see org.cyvadex.ios.nav.RdConfigListener#onClassificationScores(java.util.List)
	 */
	@Override
	public final void onClassificationScores(List<List<ClassificationScore>> scores) {
		boolean debug = NavigationApiService.debug;

        // Convert the scores into activities for the trackers.
        List<List<Activity>> activities = ModelConverters.toActivities(scores);

        // A null conversion result is logged. Without the debug switch the call ends here; with
        // it, each tracker receives null.
        if (activities == null) {
            log.warn(strings[3]);
            if (!debug) return;
        }

        // The lock is held for the whole delivery, so registrations and removals wait until every
        // tracker has been updated.
        synchronized (trackers) {
            for (ActivityTracker tracker : trackers) {
                try {
                    tracker.updateActivity(activities);
                } catch (Exception e) {
                    log.error(strings[2], e);
                }
            }
        }
	}

	@Override
	protected final boolean doInitialize() {
		boolean doInitialize = super.doInitialize();

		if (doInitialize) {
			hub = (ActivityHub) RegistryFacade.lookup(ActivityHub.class);
			if (hub == null) {
				log.error(strings[4]);
				if (!NavigationApiService.debug) return false;
				doInitialize = false;
			}

			hub.register(this);
		}

		return doInitialize;
	}

	@Override
	protected final void doShutdown() {
		// Copied to a local so that the null check and the unregister use the same reference.
		ActivityHub hub = this.hub;
		if (hub != null) {
			hub.unregister(this);
			this.hub = null;
		}

		// The list is emptied so that no tracker from before shutdown receives later deliveries.
		synchronized (trackers) {
			trackers.clear();
		}

		super.doShutdown();
	}

	/**
	 * @see org.cyvadex.ios.nav.api.info.ActivityDetectionInfo#startTrackingActivity(org.cyvadex.ios.nav.api.subscriber.ActivityTracker)
	 */
	@Override
	public final boolean startTrackingActivity(ActivityTracker tracker) {
		synchronized (trackers) {
			// ArrayList accepts duplicates, so this returns true even for a tracker already in the
			// list, and that tracker then receives each update twice.
			return trackers.add(tracker);
		}
	}

	/**
	 * @see org.cyvadex.ios.nav.api.info.ActivityDetectionInfo#stopTrackingActivity(org.cyvadex.ios.nav.api.subscriber.ActivityTracker)
	 */
	@Override
	public final boolean stopTrackingActivity(ActivityTracker tracker) {
		synchronized (trackers) {
			// Removes only the first entry that equals the tracker, and returns false when there
			// is none.
			return trackers.remove(tracker);
		}
	}
}
