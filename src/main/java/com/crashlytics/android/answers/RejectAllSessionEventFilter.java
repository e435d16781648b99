/*
 * Filter that matches no event, whatever its type or metadata.
 */
package com.crashlytics.android.answers;

final class RejectAllSessionEventFilter implements SessionEventFilter {
    @Override
    public final boolean accepts(SessionEvent event) {
        return false;
    }
}
