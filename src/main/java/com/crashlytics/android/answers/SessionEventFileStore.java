/*
 * Stores session events in files named with an "sa_" prefix and a ".tap" extension. Two limits
 * come from the optional settings object, and the superclass defaults apply while it is null.
 */
package com.crashlytics.android.answers;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

final class SessionEventFileStore extends io.fabric.sdk.android.services.c.b<SessionEvent> {
    io.fabric.sdk.android.services.e.b settings;

    SessionEventFileStore(Context context, SessionEventTransform eventTransform, io.fabric.sdk.android.services.b.k fileStoreSettings, io.fabric.sdk.android.services.c.c rollOverListener) throws IOException {
        super(context, eventTransform, fileStoreSettings, rollOverListener);
    }

    @Override
    protected final String pZ() {
        // The random UUID keeps each name unique even when the value from ajQ repeats.
        return "sa_" + UUID.randomUUID().toString() + "_" + ajQ.aFD() + ".tap";
    }

    @Override
    protected final int qa() {
        // While settings is null, the inherited value is used; once it is set, its field replaces
        // that value.
        return this.settings == null ? super.qa() : this.settings.fgg;
    }

    @Override
    protected final int qb() {
        return this.settings == null ? super.qb() : this.settings.fge;
    }
}
