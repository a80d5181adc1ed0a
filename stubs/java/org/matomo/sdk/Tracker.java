// Stand-in for org.matomo.sdk.Tracker of the Matomo Android tracker, an analytics service that Maven
// Central does not serve. Written for this project: a tracker that sends nothing and records every hit
// it is given, in order, in memory. Like the real tracker it adds the site id ("idsite") and makes a
// relative "url" absolute under https://<package name>. Tests read the hits with getTrackedHits()
// (stand-in member) and each hit's parameters with TrackMe.get, e.g. "url", "action_name", "e_c",
// "e_a", "e_n".
package org.matomo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class Tracker {

    private final Matomo matomo;
    private final String apiUrl;
    private final int siteId;
    private final String name;
    private final String applicationBaseUrl;
    private final List<TrackMe> trackedHits = new ArrayList<>();
    private long dispatchInterval = 120 * 1000;

    protected Tracker(Matomo matomo, TrackerBuilder config) {
        this.matomo = matomo;
        this.apiUrl = config.getApiUrl();
        this.siteId = config.getSiteId();
        this.name = config.getTrackerName();
        this.applicationBaseUrl = "https://" + matomo.getContext().getPackageName();
    }

    public Matomo getMatomo() {
        return matomo;
    }

    public String getAPIUrl() {
        return apiUrl;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getName() {
        return name;
    }

    /** The tracker's own preferences (the real tracker keeps its state there too). */
    public SharedPreferences getPreferences() {
        return matomo.getContext().getSharedPreferences("org.matomo.sdk_" + name, Context.MODE_PRIVATE);
    }

    public Tracker setDispatchInterval(long dispatchInterval) {
        this.dispatchInterval = dispatchInterval;
        return this;
    }

    public long getDispatchInterval() {
        return dispatchInterval;
    }

    public Tracker track(TrackMe trackMe) {
        TrackMe hit = new TrackMe(trackMe);
        hit.trySet("idsite", String.valueOf(siteId));
        String url = hit.get("url");
        if (url != null && !url.contains("://")) {
            hit.set("url", applicationBaseUrl + (url.startsWith("/") ? url : "/" + url));
        }
        synchronized (trackedHits) {
            trackedHits.add(hit);
        }
        return this;
    }

    /** Stand-in for tests: every hit tracked so far, oldest first. */
    public List<TrackMe> getTrackedHits() {
        synchronized (trackedHits) {
            return new ArrayList<>(trackedHits);
        }
    }
}
