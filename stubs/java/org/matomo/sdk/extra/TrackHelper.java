// Stand-in for org.matomo.sdk.extra.TrackHelper of the Matomo Android tracker, an analytics service that
// Maven Central does not serve. Written for this project: builds hits as the real helper does and hands
// them to a Tracker. The helper's base hit carries what dimension() and visitVariables() set
// ("dimension<id>", "_cvar" as {"<id>":["name","value"]}) into every later hit; screen(path) gives
// "url" = path and "action_name" = title; event(category, action) gives "e_c", "e_a" and "e_n" = name;
// download() tracks the app's download once per version code (event "Application"/"downloaded").
package org.matomo.sdk.extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.matomo.sdk.TrackMe;
import org.matomo.sdk.Tracker;

public class TrackHelper {

    protected final TrackMe mBaseTrackMe;

    private TrackHelper(TrackMe baseTrackMe) {
        mBaseTrackMe = baseTrackMe;
    }

    public static TrackHelper track() {
        return new TrackHelper(new TrackMe());
    }

    public TrackHelper dimension(int id, String value) {
        mBaseTrackMe.set("dimension" + id, value);
        return this;
    }

    public TrackHelper visitVariables(int id, String name, String value) {
        try {
            String current = mBaseTrackMe.get("_cvar");
            JSONObject variables = current == null ? new JSONObject() : new JSONObject(current);
            variables.put(String.valueOf(id), new JSONArray().put(name).put(value));
            mBaseTrackMe.set("_cvar", variables.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Screen screen(String path) {
        return new Screen(this, path);
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(this, category, action);
    }

    public Download download() {
        return new Download(this);
    }

    public abstract static class BaseEvent {

        private final TrackHelper baseBuilder;

        BaseEvent(TrackHelper baseBuilder) {
            this.baseBuilder = baseBuilder;
        }

        TrackMe getBaseTrackMe() {
            return baseBuilder.mBaseTrackMe;
        }

        public abstract TrackMe build();

        public void with(Tracker tracker) {
            tracker.track(build());
        }
    }

    public static class Screen extends BaseEvent {

        private final String path;
        private String title;

        Screen(TrackHelper baseBuilder, String path) {
            super(baseBuilder);
            this.path = path;
        }

        public Screen title(String title) {
            this.title = title;
            return this;
        }

        @Override
        public TrackMe build() {
            return new TrackMe(getBaseTrackMe()).set("url", path).set("action_name", title);
        }
    }

    public static class EventBuilder extends BaseEvent {

        private final String category;
        private final String action;
        private String name;

        EventBuilder(TrackHelper baseBuilder, String category, String action) {
            super(baseBuilder);
            this.category = category;
            this.action = action;
        }

        public EventBuilder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public TrackMe build() {
            return new TrackMe(getBaseTrackMe()).set("e_c", category).set("e_a", action).set("e_n", name);
        }
    }

    public static class Download {

        private final TrackHelper baseBuilder;

        Download(TrackHelper baseBuilder) {
            this.baseBuilder = baseBuilder;
        }

        public void with(Tracker tracker) {
            Context context = tracker.getMatomo().getContext();
            long versionCode;
            try {
                versionCode = PackageInfoCompat.getLongVersionCode(
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
            } catch (PackageManager.NameNotFoundException e) {
                versionCode = 0;
            }
            String key = "downloaded:" + context.getPackageName() + ":" + versionCode;
            SharedPreferences preferences = tracker.getPreferences();
            if (preferences.getBoolean(key, false)) {
                return;
            }
            preferences.edit().putBoolean(key, true).apply();
            tracker.track(new TrackMe(baseBuilder.mBaseTrackMe)
                    .set("e_c", "Application")
                    .set("e_a", "downloaded")
                    .set("action_name", "application/downloaded")
                    .set("url", "/application/downloaded")
                    .set("download", "http://" + context.getPackageName() + ":" + versionCode));
        }
    }
}
