/*
 * Implements every session event callback as doing nothing, for use when no event file handling is
 * wanted.
 */
package com.crashlytics.android.answers;

import java.io.IOException;

final class NoOpSessionEventCallback implements SessionEventCallback {
    @Override
    public final void onFileCreated(io.fabric.sdk.android.services.e.b file, String fileReference) {
    }

    @Override
    public final void onEventAdded(SessionEvent.SessionEventBuilder event) {
    }

    @Override
    public final void onRollOverStart() {
    }

    @Override
    public final void onRollOverEnd() {
    }

    @Override
    public final boolean pV() throws IOException {
        // Reporting false means this callback never signals that it did any work.
        return false;
    }

    @Override
    public final void pW() {
    }
}
