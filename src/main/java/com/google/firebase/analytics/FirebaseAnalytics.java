package com.google.firebase.analytics;

import com.google.android.gms.internal.du;

public final class FirebaseAnalytics {
    private final du measurement;

    /**
     * Every call below forwards to measurement.dGV, so measurement must be supplied.
     */
    public FirebaseAnalytics(du measurement) {
        com.google.android.gms.common.internal.c.aQ(measurement);
        this.measurement = measurement;
    }

    /**
     * Events go to the same measurement object, with no checks made here.
     */
    public final void logEvent(String event) {
        this.measurement.dGV.ju(event);
    }

    public final void setUserProperty(String key, String value) {
        this.measurement.dGV.C(key, value);
    }

    public final void resetAnalyticsData() {
        this.measurement.dGV.aos();
    }

    public final void setUserId(String id) {
        this.measurement.dGV.setUserId(id);
    }

    public final void dispatchPendingEvents() {
        this.measurement.dGV.aot();
    }

    public static class EventConstants {}

    public static class ParamConstants {}

    public static class UserPropertyConstants {}
}
