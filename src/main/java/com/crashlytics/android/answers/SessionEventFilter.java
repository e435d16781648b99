/*
 * Test deciding whether a session event matches a rule.
 */
package com.crashlytics.android.answers;

interface SessionEventFilter {
    boolean accepts(SessionEvent sessionEvent);
}
