/*
 * Gathers app, device and installation identifiers into a new session metadata object. Each call
 * creates a fresh execution id. The app version values are the ones given to the constructor.
 */
package com.crashlytics.android.answers;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

final class SessionMetadataCollector {
    private final String appVersionCode;
    private final String appVersionName;
    private final Context context;
    private final io.fabric.sdk.android.services.b.o idManager;

    public SessionMetadataCollector(Context context, io.fabric.sdk.android.services.b.o idManager, String appVersionCode, String appVersionName) {
        this.context = context;
        this.idManager = idManager;
        this.appVersionCode = appVersionCode;
        this.appVersionName = appVersionName;
    }

    public final SessionMetadata collectMetadata() {
        // The map is fetched once, so all three identifiers below come from the same lookup.
        Map<io.fabric.sdk.android.services.b.o.a_2, String> deviceIdentifiers = this.idManager.getDeviceIdentifiers();
        // Map.get returns null for missing keys, so the Android, advertising and beta token fields
        // may be null. A non-null beta token exempts events from the sampling filter.
        return new SessionMetadata(this.idManager.fcJ, UUID.randomUUID().toString(), this.idManager.aFE(), deviceIdentifiers.get(io.fabric.sdk.android.services.b.o.a_2.ANDROID_ID), deviceIdentifiers.get(io.fabric.sdk.android.services.b.o.a_2.ANDROID_ADVERTISING_ID), this.idManager.aFI(), deviceIdentifiers.get(io.fabric.sdk.android.services.b.o.a_2.FONT_TOKEN), io.fabric.sdk.android.services.b.i.im(this.context), io.fabric.sdk.android.services.b.o.aFF(), io.fabric.sdk.android.services.b.o.aFG(), this.appVersionCode, this.appVersionName);
    }
}
