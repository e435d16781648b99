// Stand-in for Firebase Remote Config. Its values come from Play services, which this device
// lacks: every fetch fails, so nothing is ever activated.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private String namespace = "configns:firebase";

    private FirebaseRemoteConfig() {}

    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /**
     * Called by the app under this short name with the namespace whose values it reads.
     */
    public void jQ(String namespace) {
        this.namespace = namespace;
    }

    public Task<Void> fetch() {
        return new Task<>(null, new IllegalStateException("Remote config fetch failed for " + namespace
                + ": Google Play services are not available"));
    }

    /**
     * Returns whether fetched values were made active; none are ever fetched.
     */
    public boolean activateFetched() {
        return false;
    }
}
