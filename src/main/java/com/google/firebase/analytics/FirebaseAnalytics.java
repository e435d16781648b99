/*
 * Wraps a non-null AppMeasurement and forwards each logging, user property, reset and dispatch
 * call to it unchanged.
 */
package com.google.firebase.analytics;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.AppMeasurement;

public final class FirebaseAnalytics {
    private final AppMeasurement measurement;

    /**
     * Every call below forwards to measurement, so measurement must be supplied.
     */
    public FirebaseAnalytics(AppMeasurement measurement) {
        Preconditions.checkNotNull(measurement);
        this.measurement = measurement;
    }

    public final void logEvent(String event) {
        this.measurement.logEvent(event);
    }

    public final void setUserProperty(String key, String value) {
        this.measurement.setUserProperty(key, value);
    }

    public final void resetAnalyticsData() {
        this.measurement.resetAnalyticsData();
    }

    /**
     * The id is passed through unchanged, including null or empty values; any validation is left
     * to AppMeasurement.
     */
    public final void setUserId(String id) {
        this.measurement.setUserId(id);
    }

    public final void dispatchPendingEvents() {
        this.measurement.dispatchPendingEvents();
    }

    /**
     * These three nested holder classes declare no members.
     */
    public static class EventConstants {}

    public static class ParamConstants {}

    public static class UserPropertyConstants {}
}
