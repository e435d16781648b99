/*
 * Process-wide analytics holder. init, called from CyameraApp, creates the singleton, loads the
 * analytics and crash-report switches from AppPreferences, creates the Facebook and Firebase
 * loggers, and copies the current camera settings into Firebase user properties. logEvent sends a
 * tag to both loggers only while gaEnabled is set, and the setters change the in-memory switch
 * together with the stored preference. The static methods read instance directly, so init has to
 * run before any of them.
 */
package com.weldedex.camera.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.imageutil.ClickLogger;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.sns.ProfileManager;
import com.weldedex.zalremex.sns.setting.data.CameraSettings;
import com.weldedex.zalremex.sns.setting.data.SettingPrefs;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.RejectedExecutionException;

public final class Analytics {
    /**
     * Assigned only in init; repeated init calls reuse the same object and refresh its fields.
     */
    public static Analytics instance;

    public boolean gaEnabled;
    public boolean crashReportEnabled;

    private AppEventsLogger facebookLogger;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * synchronized keeps concurrent first calls from creating two instances; each later call
     * reloads every value.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }

        instance.gaEnabled = AppPreferences.getInstance().isAnalyticsEnabled(context);
        instance.crashReportEnabled = AppPreferences.getInstance().isCrashReportEnabled(context);

        ClickLogger.init();

        instance.facebookLogger = AppEventsLogger.newLogger(context);

        // Pending events are dispatched before the reset, and the user id and properties are set
        // after it.
        FirebaseAnalytics analytics = AppMeasurement.getInstance(context).firebaseAnalytics;
        instance.firebaseAnalytics = analytics;
        analytics.dispatchPendingEvents();
        analytics.resetAnalyticsData();

        // A user id is set only when a profile exists.
        if (ProfileManager.hasProfile()) {
            instance.firebaseAnalytics.setUserId(ProfileManager.getCmn());
        }

        CameraSettings setting = SettingPrefs.reload(context);

        // Each flag maps 0 to Off and any other value to On; for example, frontCameraHflip 1 gives
        // On.
        instance.firebaseAnalytics.setUserProperty("setting_cam_fliph", (setting.frontCameraHflip == 0) ? "Off" : "On");
        instance.firebaseAnalytics.setUserProperty("setting_cam_flipv", (setting.frontCameraVflip == 0) ? "Off" : "On");
        instance.firebaseAnalytics.setUserProperty("setting_cam_guideline", (setting.guidelineShow == 0) ? "Off" : "On");
        instance.firebaseAnalytics.setUserProperty("setting_cam_start_camera", (setting.cameraStart == 0) ? "Off" : "On");
        instance.firebaseAnalytics.setUserProperty("setting_cam_silentmode", (setting.soundMode == 0) ? "Off" : "On");
        // Reports Shot only for the stored value "0"; any other value, including null, reports
        // Zoom.
        instance.firebaseAnalytics.setUserProperty("setting_cam_volumebtn", TextUtils.equals(AppPreferences.getInstance().getVolumeButtonFunction(context), "0") ? "Shot" : "Zoom");

        // Sizes 0 to 3 map to Small, Mid, Large and Max; any other value sets no property here.
        switch (setting.cameraFileSize) {
            case 0:
                instance.firebaseAnalytics.setUserProperty("setting_cam_size", "Small");
                break;

            case 1:
                instance.firebaseAnalytics.setUserProperty("setting_cam_size", "Mid");
                break;

            case 2:
                instance.firebaseAnalytics.setUserProperty("setting_cam_size", "Large");
                break;

            case 3:
                instance.firebaseAnalytics.setUserProperty("setting_cam_size", "Max");
                break;

            default:
                break;
        }

        // 0 maps to Later, 1 to Immed and 2 to Confirm; any other value sets nothing.
        switch (setting.inlineEditing) {
            case 0:
                instance.firebaseAnalytics.setUserProperty("setting_cam_edit_option", "Later");
                break;

            case 1:
                instance.firebaseAnalytics.setUserProperty("setting_cam_edit_option", "Immed");
                break;

            case 2:
                instance.firebaseAnalytics.setUserProperty("setting_cam_edit_option", "Confirm");
                break;

            default:
                break;
        }

        instance.firebaseAnalytics.setUserProperty("setting_cam_save_origin", (setting.saveOriginal == 0) ? "Off" : "On");
        // 0 maps to "All" and any other value to "Zalremex".
        instance.firebaseAnalytics.setUserProperty("setting_gallery_start", (setting.galleryStart == 0) ? "All" : "Zalremex");
        instance.firebaseAnalytics.setUserProperty("setting_watermark", (setting.watermarkOnOff == 0) ? "Off" : "On");
        // These reflect the switches loaded at the top of init, not changes made later through the
        // setters.
        instance.firebaseAnalytics.setUserProperty("setting_crashreport", (instance.crashReportEnabled) ? "On" : "Off");
        instance.firebaseAnalytics.setUserProperty("setting_ga", (instance.gaEnabled) ? "On" : "Off");
        // Only a whole token equal to 11 counts, as in PushAgreement.
        instance.firebaseAnalytics.setUserProperty("setting_push_ad", (AppPreferences.getInstance().getSnsAlarmOption(context).matches("(.*,)?11(,.*)?")) ? "On": "Off");
    }

    /**
     * Ignored when context is null, so the field and the stored preference stay in step.
     */
    public static void setGaEnabled(Context context, boolean enabled) {
        if (context != null) {
            instance.gaEnabled = enabled;
            AppPreferences.getInstance().setAnalyticsEnabled(context, enabled);
        }
    }

    public static void setCrashReportEnabled(Context context, boolean enabled) {
        if (context != null) {
            instance.crashReportEnabled = enabled;
            AppPreferences.getInstance().setCrashReportEnabled(context, enabled);
        }
    }

    /**
     * Both loggers get the same tag; a RejectedExecutionException is reported instead of thrown,
     * and if Firebase rejects the event, the Facebook call is skipped.
     */
    public static void logEvent(String tag) {
        if (instance.gaEnabled) {
            try {
                instance.firebaseAnalytics.logEvent(tag);
                instance.facebookLogger.logEvent(tag, null);
            } catch (RejectedExecutionException e) {
                ErrorReporter.logErrorAndReport("Rejected logEvent , ", e);
            }
        }
    }

    /**
     * Unlike logEvent, this ignores gaEnabled and only checks that init has set a logger.
     */
    public static void setUserProperty(final String property, final String value) {
        if (instance.firebaseAnalytics != null) {
            instance.firebaseAnalytics.setUserProperty(property, value);
        }
    }
}
