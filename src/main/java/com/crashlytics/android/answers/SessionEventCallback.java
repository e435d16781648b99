/*
 * Hooks that are called as event files are created, events added, and roll-overs start and end.
 */
package com.crashlytics.android.answers;

interface SessionEventCallback extends io.fabric.sdk.android.services.c.e {
    void onFileCreated(io.fabric.sdk.android.services.e.b settings, String fileReference);

    void onEventAdded(SessionEvent.SessionEventBuilder sessionEventBuilder);

    void onRollOverStart();

    void onRollOverEnd();
}
