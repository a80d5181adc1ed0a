package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.nav.pos.Position3D;

/**
 * Used to validate the timeliness or accuracy of information.
 * Determines if positional estimate should be updated.
 */
class StalenessChecker {
    /**
     * Parent locator.
     */
    final BlendLocator settings;

    /**
     * Time of last update, in msec.
     */
    private long lastUpdate;
    /**
     * Distance beyond which measurement should be rejected.
     */
    private float distanceThreshold;
    /**
     * Time-since-last-update limit, in msec.
     */
    private long timeThreshold;

    /**
     * Constructor.
     * @param settings parent locator
     */
    public StalenessChecker(final BlendLocator settings) {
        this.settings = settings;
        distanceThreshold = 1000f;
        timeThreshold = 300000; //5 minutes
    }

    /** Timestamp a position. */
    public void markUpdated() {
        lastUpdate = System.currentTimeMillis();
    }

    /**
     * Set maximum distance for possibly-corrupted position.
     * @param distance maximum allowed distance.
     */
    public void setDistanceThreshold(final float distance) {
        distanceThreshold = distance;
    }

    /**
     * Set time limit since the last update.
     * @param msec time allowed since the last update.
     */
    public void setTimeThreshold(final long msec) {
        timeThreshold = msec;
    }

    /**
     * Test if reported position is too far off from current.
     * @param currentPos current position
     * @param measuredPos position to analyze.
     * @return true, iff position should be updated.
     */
    public boolean shouldUpdate(final Position3D currentPos, final Position3D measuredPos) {
        if (currentPos == null) return true; //nothing to update
        if (!currentPos.valid) return true; //invalid to begin with
        if (measuredPos != null && measuredPos.valid) return true; //valid measurement
        if (System.currentTimeMillis() - lastUpdate <= timeThreshold) {
            return true;
        }
        if (measuredPos == null || currentPos.distance(measuredPos) > distanceThreshold) {
            return false;
        }
        //only update old location if it's close enough to current one.
        return true;
    }
}
