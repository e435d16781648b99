// Stand-in for Firebase Crash Reporting: reports and log lines go to the log. FirebaseApp starts
// it for the default app; before that, nothing is reported.
package com.google.firebase.crash;

import android.util.Log;

import com.google.firebase.FirebaseApp;

public final class FirebaseCrash {
    private static volatile FirebaseCrash instance;

    private FirebaseCrash() {}

    public static FirebaseCrash getInstance(FirebaseApp app) {
        synchronized (FirebaseCrash.class) {
            if (instance == null) {
                instance = new FirebaseCrash();
            }
            return instance;
        }
    }

    public static void log(String message) {
        if (instance != null) {
            Log.i("FirebaseCrash", message);
        }
    }

    public static void report(Throwable throwable) {
        if (instance != null) {
            Log.e("FirebaseCrash", "report", throwable);
        }
    }
}
