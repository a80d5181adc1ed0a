// Stand-in for org.matomo.sdk.TrackMe of the Matomo Android tracker, an analytics service that Maven
// Central does not serve. Written for this project: one tracking hit, the Matomo HTTP API's query
// parameters by name (e.g. "url", "action_name", "e_c", "e_a", "e_n", "dimension1", "_cvar",
// "idsite"). Setting null removes a parameter.
package org.matomo.sdk;

import java.util.HashMap;
import java.util.Map;

public class TrackMe {

    private final Map<String, String> queryParams = new HashMap<>();

    public TrackMe() {
    }

    public TrackMe(TrackMe trackMe) {
        queryParams.putAll(trackMe.queryParams);
    }

    public synchronized TrackMe set(String key, String value) {
        if (value == null) {
            queryParams.remove(key);
        } else {
            queryParams.put(key, value);
        }
        return this;
    }

    /** Sets the value only if the parameter has none yet. */
    public synchronized TrackMe trySet(String key, String value) {
        if (!queryParams.containsKey(key)) {
            set(key, value);
        }
        return this;
    }

    public synchronized String get(String key) {
        return queryParams.get(key);
    }

    public synchronized Map<String, String> toMap() {
        return new HashMap<>(queryParams);
    }

    @Override
    public synchronized String toString() {
        return "TrackMe" + queryParams;
    }
}
