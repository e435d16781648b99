/*
 * Application entry point that, once a Firebase app is configured, sets up crash reporting,
 * storage volumes, the default Realm, the network client, profiles, analytics and app preferences,
 * in that order, and then starts a remote config fetch. getInstance returns null until onCreate
 * passes the Firebase check. Errors in crash-kit setup or in remote config are reported through
 * ErrorReporter and swallowed, so neither stops startup. onTerminate releases the shared camera
 * before the base class tears down.
 */
package com.weldedex.camera;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.zalremex.CameraManager;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.permission.ZalremexUtils;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.sns.ProfileManager;
import com.weldedex.zalremex.sns.data.SnsRealmMigration;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import zalremex.ZalremexBase;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

public class CyameraApp extends ZalremexBase {
    /**
     * Set only inside onCreate after the Firebase check passes; otherwise it stays null for the
     * whole process.
     */
    private static CyameraApp instance = null;

    public static CyameraApp getInstance() { return instance; }

    /**
     * Reads the default display and returns width*height in pixels, for example "1080*1920"; the
     * result is stored as a crash-report key.
     */
    public final String getScreenSize() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();

        display.getMetrics(metrics);

        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (!FirebaseApp.getApps(this).isEmpty()) { // only when a Firebase app is configured
            try {
                // Collection is disabled from the stored crash-report preference, so the user's
                // choice applies before any report can be sent.
                Crashlytics crashlyticsKit = new Crashlytics.Builder()
                        .core(new CrashlyticsCore.Builder().disabled(!AppPreferences.getInstance().isCrashReportEnabled(this)).build())
                        .build();

                Fabric.with(this, crashlyticsKit);

                Crashlytics.setString("countryCode", ZalremexUtils.getCountryCode(this, false));
                Crashlytics.setString("resolution", getScreenSize());
            } catch (Throwable e) {
                // Throwable is caught, not just Exception, so even an Error from the crash kit
                // cannot abort the rest of startup.
                ErrorReporter.reportException(e, true);
            }

            instance = this;

            StorageVolumes.init(this);

            // Realm.init has to run before setDefaultConfiguration can be applied.
            Realm.init(this);
            Realm.setDefaultConfiguration(createRealmConfiguration());

            // Called only for the side effect of creating the shared client with this context.
            ApiClient.getInstance(this);
            ProfileManager.init(this);
            Analytics.init(this);

            initAppModules();

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                // Preload the AsyncTask class on this thread
                try {
                    Class.forName("android.os.AsyncTask");
                } catch (Exception e) {}
            }

            try {
                // Remote config is touched only when Play services reports SUCCESS; any other
                // result skips the fetch.
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
                    FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

                    if (remoteConfig != null) {
                        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();

                        // With developer mode off, the library keeps its normal fetch throttling.
                        configSettings.setDeveloperModeEnabled(false);

                        remoteConfig.setConfigSettings(configSettings.build());

                        remoteConfig.jQ("configns:firebase");

                        // Fetched values are activated only on success; a failure goes to
                        // FailureReporter, which reports it without throwing.
                        remoteConfig.fetch().addOnSuccessListener(result -> remoteConfig.activateFetched()).addOnFailureListener(FailureReporter.instance);
                    }
                }
            } catch (Exception e) {
                ErrorReporter.reportException(e, true);
            }
        }
    }

    @Override
    public void onTerminate() {
        CameraManager cameraManager = CameraManager.getInstance();

        // The camera is released only when one exists, since getInstance can return null.
        if (cameraManager != null) {
            cameraManager.release();
        }

        super.onTerminate();
    }

    /**
     * Runs on every start, resetting the friend-change state and hiding the home banner each time.
     */
    private void initAppModules() {
        AppPreferences prefs = AppPreferences.getInstance();

        prefs.resetFriendChange(this);
        prefs.hideSnsHomeBanner(this);
    }

    /**
     * Default Realm schema version is 10, limited to ZalremexSnsModule. Raising the version needs a
     * matching step in SnsRealmMigration.
     */
    private static RealmConfiguration createRealmConfiguration() {
        return new RealmConfiguration.Builder()
                .modules(new ZalremexSnsModule())
                .schemaVersion(10)
                .migration(new SnsRealmMigration())
                .build();
    }
}
