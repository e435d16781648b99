// Stand-in for Fabric, which starts the given kits (here Crashlytics) once per process.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private static boolean started;

    private Fabric() {}

    public static synchronized void with(Context context, Kit... kits) {
        if (!started) {
            started = true;
            for (Kit kit : kits) {
                kit.onStart(context.getApplicationContext());
            }
        }
    }
}
