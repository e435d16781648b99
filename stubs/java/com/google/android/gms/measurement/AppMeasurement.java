// Stand-in for Play services' measurement service behind FirebaseAnalytics: events, user id and
// user properties go to the log instead of the analytics servers.
package com.google.android.gms.measurement;

import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.TreeMap;

public final class AppMeasurement {
    private static AppMeasurement instance;

    public final FirebaseAnalytics firebaseAnalytics = new FirebaseAnalytics(this);
    private final Map<String, String> userProperties = new TreeMap<>();
    private String userId;

    private AppMeasurement() {}

    public static synchronized AppMeasurement getInstance(Context context) {
        if (instance == null) {
            instance = new AppMeasurement();
        }
        return instance;
    }

    public synchronized void logEvent(String name) {
        Log.i("AppMeasurement", "event " + name + " user=" + userId + " " + userProperties);
    }

    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    public synchronized void setUserId(String id) {
        userId = id;
    }

    public synchronized void resetAnalyticsData() {
        userProperties.clear();
        userId = null;
    }

    /**
     * Events are written to the log as they come, so none is ever pending.
     */
    public void dispatchPendingEvents() {}
}
