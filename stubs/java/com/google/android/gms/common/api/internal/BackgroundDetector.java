// Stand-in for Play services' BackgroundDetector: tells the Firebase apps when the application's
// UI goes to the background.
package com.google.android.gms.common.api.internal;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.google.firebase.FirebaseApp;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BackgroundDetector implements ComponentCallbacks2 {
    private static final AtomicBoolean initialized = new AtomicBoolean();

    private BackgroundDetector() {}

    /**
     * Registers only the memory callbacks; the Play services class also registers activity
     * lifecycle callbacks.
     */
    public static void initialize(Application application) {
        if (initialized.compareAndSet(false, true)) {
            application.registerComponentCallbacks(new BackgroundDetector());
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            FirebaseApp.notifyAppsInBackground();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {}

    @Override
    public void onLowMemory() {}
}
