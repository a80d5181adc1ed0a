// Stand-in for org.matomo.sdk.Matomo of the Matomo Android tracker, an analytics service that Maven
// Central does not serve. Written for this project: holds the application context the trackers use;
// nothing is sent anywhere (see Tracker).
package org.matomo.sdk;

import android.content.Context;

public class Matomo {

    private static Matomo instance;

    private final Context context;

    private Matomo(Context context) {
        this.context = context;
    }

    public static synchronized Matomo getInstance(Context context) {
        if (instance == null) {
            instance = new Matomo(context.getApplicationContext());
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
