/*
 * Picks which session events match a sampling rule: only the START, RESUME, PAUSE and STOP types
 * count, and only from installations whose id hash falls outside the sample. The type set is
 * shared and built once when the class loads.
 */
package com.crashlytics.android.answers;

import java.util.HashSet;
import java.util.Set;

final class SamplingSessionEventFilter implements SessionEventFilter {
    static final Set<SessionEvent.SessionEventType> LIFECYCLE_EVENT_TYPES;
    final int sampleRate;

    public SamplingSessionEventFilter(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    // True for lifecycle events of installations that fall outside the sample
    @Override
    public final boolean accepts(SessionEvent event) {
        // An event carrying a beta device token never counts as a lifecycle event here, so it is
        // never matched.
        boolean isLifecycleEvent = LIFECYCLE_EVENT_TYPES.contains(event.type) && event.sessionMetadata.betaDeviceToken == null;
        // Java's remainder can be negative, hence Math.abs; for example a hash of 7 with rate 3
        // gives 1, which is outside the sample. A rate of 1 matches nothing, and a rate of 0
        // throws ArithmeticException.
        boolean isDroppedEvent = Math.abs(event.sessionMetadata.installationId.hashCode() % this.sampleRate) != 0;
        return isLifecycleEvent && isDroppedEvent;
    }

    static {
        // An anonymous HashSet subclass whose initializer adds the four lifecycle types.
        LIFECYCLE_EVENT_TYPES = new HashSet<SessionEvent.SessionEventType>() {
            {
                add(SessionEvent.SessionEventType.START);
                add(SessionEvent.SessionEventType.RESUME);
                add(SessionEvent.SessionEventType.PAUSE);
                add(SessionEvent.SessionEventType.STOP);
            }
        };
    }
}
