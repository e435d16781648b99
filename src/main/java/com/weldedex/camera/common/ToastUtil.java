package com.weldedex.camera.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts through one shared Toast. Later calls change its text and duration and show it
 * again, so a new message replaces the visible one instead of queuing behind it.
 */
public final class ToastUtil {

    private static Toast toast = null;

    public static void showToast(Context context, String str, int duration) {
        if (context == null || str == null) {
            return;
        }
        if (toast != null) {
            toast.setText(str);
            toast.setDuration(duration);
        } else {
            // Built from the application context so the static field does not keep an Activity
            // alive.
            toast = Toast.makeText(context.getApplicationContext(), str, duration);
        }
        toast.show();
    }

    public static void showToastRes(Context context, int resid, int duration) {
        if (context == null) {
            return;
        }
        showToast(context, context.getResources().getString(resid), duration);
    }
}
