/*
 * Static helpers for activities and the legacy camera: quiet closing, a one-button alert that ends
 * the activity, and display and camera rotation math.
 */
package com.weldedex.zalremex;

import android.app.Activity;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.support.v7.app.AlertDialog;
import android.view.Surface;

import com.weldedex.xui.R;

import java.io.Closeable;

public final class UiUtils {
    /**
     * Null is ignored and any Throwable from close(), Errors included, is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {

            }
        }
    }

    public static void showAlertDialog(final Activity activity, final String title, final String message) {
        if (activity == null || activity.isFinishing()) {
            // 액티비티가 없거나 종료 중인 경우 다이얼로그를 띄우지 않음.
            return;
        }
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        };
        // Not cancelable, so back or outside taps can't dismiss it; its only button finishes the
        // activity.
        new AlertDialog.Builder(activity, R.style.AppTheme_AlertDialog_Light)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .show();
    }

    /**
     * 화면 회전 정보를 0, 90, 180, 270도로 반환하는 메소드
     * 
     * @param activity Activity
     * @return 0, 90, 180, 270도
     */
    public static int getDisplayRotationDegrees(Activity activity) {
        // Maps the display's rotation constant to degrees; any other value leaves 0.
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: {
                degrees = 90;
                break;
            }
            case Surface.ROTATION_180: {
                degrees = 180;
                break;
            }
            case Surface.ROTATION_270: {
                degrees = 270;
                break;
            }
            case Surface.ROTATION_0:
                break;
        }

        return degrees;
    }

    public static int setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        // A null camera returns 0 without reading camera info.
        if (camera == null) return 0;

        boolean mirror = CameraManager.getInstance().isFrontFacing(cameraId);
        int cameraOrientation = CameraManager.getInstance().getOrientation(cameraId);
        int currentRotation = getDisplayRotationDegrees(activity);

        int degrees;
        // Front cameras mirror, so sensor and display angles add and the sum is negated; back
        // cameras subtract. Front sensor 270 with display at 0: (270+0)%360 = 270, then 360-270 =
        // 90. Back sensor 90 with display at 90: (90-90+360)%360 = 0.
        if (mirror) {
            degrees = (360 - (cameraOrientation + currentRotation) % 360) % 360;
        } else {
            degrees = (cameraOrientation - currentRotation + 360) % 360;
        }

        // A failure in setDisplayOrientation is ignored, but the computed angle is still returned.
        try {
            camera.setDisplayOrientation(degrees);
        } catch (Exception ignored) {

        }
        return degrees;
    }
}
