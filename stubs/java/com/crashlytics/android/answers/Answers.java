// Stand-in for Answers: events go to the log instead of the analytics servers.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logLogin(LoginEvent event) {
        Log.i("Answers", event.toString());
    }
}
