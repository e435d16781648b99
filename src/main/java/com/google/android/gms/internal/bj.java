/*
 * Builds one bi on the first ga call and returns that same instance afterwards, ignoring the
 * contexts of later calls. The application context is used when one is available, so the shared
 * object does not hold the caller's own context.
 */
package com.google.android.gms.internal;

import android.content.Context;

/**
 * A provider for a single shared instance of {@link bi}.
 */
public final class bj {
    private static bj dwa = new bj();
    private bi dvZ = null;

    private synchronized bi fZ(Context context) {
        if (dvZ == null) {
            if (context.getApplicationContext() != null) {
                context = context.getApplicationContext();
            }
            dvZ = new bi(context);
        }
        return dvZ;
    }

    public static bi ga(Context context) {
        return dwa.fZ(context);
    }
}
