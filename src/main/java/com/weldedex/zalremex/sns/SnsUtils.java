/*
 * Collects static Android helpers for the social screens: screen size, app label, time zone
 * offset, a network-error snackbar with a Retry action, keyboard hiding, friend-sync flags, file
 * URIs and a fragment liveness check. The only state kept is the shared dateFormat. Several
 * helpers swallow exceptions and return null or do nothing instead of throwing. On the retry path,
 * showRetrySnackbar attaches a RetryClickListener, whose clicks go to invokeRetry and then to the
 * caller's RetryCallback.
 */
package com.weldedex.zalremex.sns;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.weldedex.camera.common.AppPreferences;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.util.AccountDataStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class SnsUtils {

    /**
     * A single formatter instance is shared app-wide, with millisecond precision and the default
     * locale captured when the class loads.
     */
    public static volatile SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    /**
     * Returns {width, height} in pixels, and a null context leaves both at 0. Before HONEYCOMB_MR2
     * it reads getWidth and getHeight, because Display.getSize exists only from that level on.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static int[] getScreenSize(Context context) {
        int[] size = new int[]{0, 0};
        if (null != context) {
            final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                size[0] = display.getWidth();
                size[1] = display.getHeight();
            } else {
                Point p = new Point();
                display.getSize(p);
                size[0] = p.x;
                size[1] = p.y;
            }
        }
        return size;
    }

    public static String getAppLabel(Context context, String packageName) {
        // The label stays null when the package is not installed or any step throws, so callers
        // must handle a null result.
        String appLabel = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (info != null) {
                appLabel = (String) pm.getApplicationLabel(info);
            }
        } catch (Exception ignored) {
        }
        return appLabel;
    }

    // Raw time zone offset in minutes; one minute less while daylight time is in effect.
    public static int getTimeZoneOffsetMinutes() {
        Calendar cal = Calendar.getInstance();
        TimeZone zone = cal.getTimeZone();
        // Example: for a raw offset of +9 hours (32,400,000 ms) this returns 540, or 539 while
        // daylight time is in effect.
        if (zone.inDaylightTime(new Date())) {
            return (zone.getRawOffset() - 60000) / 60000;
        } else {
            return zone.getRawOffset() / 60000;
        }
    }

    /**
     * Shows nothing when view is null. The snackbar is LENGTH_INDEFINITE, so it stays until it is
     * dismissed or its Retry action is pressed, which calls callback.onRetry() unless callback is
     * null.
     */
    public static void showRetrySnackbar(View view, final RetryCallback callback) {
        showSnackbar(view, callback);
    }

    private static void showSnackbar(final View view, final RetryCallback callback) {
        if (view != null) {
            Snackbar snackbar = Snackbar.make(view, R.string.network_error_text, Snackbar.LENGTH_INDEFINITE).setAction("Retry", new RetryClickListener(callback));
            // The snackbar's own message view is fetched by its support-library id so its text can
            // be set to white.
            TextView snackBarText = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            snackBarText.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }

    public interface RetryCallback {
        void onRetry();
    }


    static final void invokeRetry(RetryCallback callback) {
        if (callback != null) {
            callback.onRetry();
        }
    }

    /**
     * Expects an Activity that has a focused view. Any other context, or no focus, throws inside
     * the try, and the keyboard is left as it is.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            inputManager.hideSoftInputFromWindow((((Activity) context).getCurrentFocus().getWindowToken()), 0);
        } catch (Exception e) {
        }
    }


    /**
     * Turns on the friend-sync flag that matches the signed-in social type code FB, GP or WB. Any
     * other value, including null, changes nothing.
     */
    public static void shareToSns(final Context context) {
        String socialId = AccountDataStore.getInstance().getSocialAuthedType(context);
        if ("FB".equals(socialId)) {
            AppPreferences.getInstance().setFbFriendSyncOn(context);
        }
        if ("GP".equals(socialId)) {
            AppPreferences.getInstance().setGpFriendSyncOn(context);
        }
        if ("WB".equals(socialId)) {
            AppPreferences.getInstance().setWbFriendSyncOn(context);
        }
    }

    /**
     * Below Android N this returns a plain file URI. From N on it returns a content URI from
     * FileProvider, whose authority string must match a provider declared in the manifest. Any
     * failure, such as a path outside the provider's configured roots, yields null.
     */
    public static Uri getFileUri(Context context, String filePath) {
        Uri uri = null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(new File(filePath));
            } else {
                uri = FileProvider.getUriForFile(context, "com.weldedex.camera.provider", new File(filePath));
            }
        } catch (Exception e) {
        }
        return uri;
    }

    /**
     * True when the fragment should not touch its activity or views: it is null, has no activity,
     * its activity is finishing, or it is being removed, detached or not added. The checks
     * short-circuit from left to right, so the null test guards the later calls.
     */
    public static boolean isFragmentUnusable(Fragment fragment) {
        return (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()
                || fragment.isRemoving() || fragment.isDetached() || !fragment.isAdded());
    }
}
