/*
 * Opens the google_sdk_flags preferences once, through cm.c, and caches them in a static field
 * shared by every caller.
 */
package com.google.android.gms.flags.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.internal.cm;

import java.util.concurrent.Callable;

public final class FlagsPreferences {
    private static SharedPreferences sharedPreferences = null;

    public static SharedPreferences getSharedPreferences(final Context context) {
        synchronized (SharedPreferences.class) {
            // Only the first caller's context is used; later calls get the cached object whatever
            // context they pass, and the class lock keeps concurrent first calls from creating it
            // twice.
            if (sharedPreferences == null) {
                sharedPreferences = cm.c(new Callable<SharedPreferences>() {
                    private SharedPreferences create() {
                        return context.getSharedPreferences("google_sdk_flags", 1);
                    }

                    public final SharedPreferences call() throws Exception {
                        return create();
                    }
                });
            }
            return sharedPreferences;
        }
    }
}
