// Stand-in for Crashlytics: once Fabric has started it and reporting is not disabled, keys, log
// lines and exceptions go to the log instead of the crash servers.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

/**
 * onStart sets the volatile static, which turns on every static call from any thread. A disabled
 * core leaves that static null, so every static call stays silent.
 */
public class Crashlytics extends Kit {
    private static volatile Crashlytics started;

    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    protected void onStart(Context context) {
        if (!core.disabled) {
            started = this;
        }
    }

    public static void setString(String key, String value) {
        if (started != null) {
            Log.i("Crashlytics", key + "=" + value);
        }
    }

    public static void log(int priority, String tag, String message) {
        if (started != null) {
            Log.println(priority, tag, message);
        }
    }

    public static void logException(Throwable throwable) {
        if (started != null) {
            Log.e("Crashlytics", "non-fatal", throwable);
        }
    }

    public static class Builder {
        private CrashlyticsCore core = new CrashlyticsCore.Builder().build();

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
