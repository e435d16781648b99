/*
 * Decides whether enough time has passed since the last send, using a schedule object that is
 * swapped for its next form on each send or reset.
 */
package com.crashlytics.android.answers;

final class SendIntervalTracker {
    private io.fabric.sdk.android.services.concurrency.a.e schedule;
    long lastSendTime;

    public SendIntervalTracker(io.fabric.sdk.android.services.concurrency.a.e schedule) {
        this.schedule = schedule;
    }

    public final boolean isIntervalElapsed(long nanoTime) {
        // Example: with lastSendTime 0, a schedule value of 5000 and nanoTime 6,000,000,000, the
        // gap is at least 5,000,000,000, so this returns true.
        return nanoTime - this.lastSendTime >= 1000000L * this.schedule.aFZ();
    }

    public final void markSent(long nanoTime) {
        this.lastSendTime = nanoTime;
        this.schedule = this.schedule.aGa();
    }

    public final void reset() {
        this.lastSendTime = 0;
        this.schedule = this.schedule.aGb();
    }
}
