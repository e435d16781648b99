/*
 * Base activity for camera screens that holds camera state for subclasses and records the display
 * size when it is created. onCreate fills screenWidth and screenHeight from the display metrics,
 * then replaces the real size with the physical display size where the platform version allows
 * reading it. finish plays a fixed exit animation, the search key is ignored, and two static
 * helpers keep the chosen flash mode in shared preferences.
 */
package com.weldedex.zalremex;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import com.camera.helper.CameraHelper;
import com.weldedex.xui.R;

import java.lang.reflect.Method;
import java.util.List;

public abstract class BaseCameraActivity extends android.support.v4.app.FragmentActivity {
    protected Camera.Parameters cameraParameters = null;
    protected CameraHelper cameraHelper = null;
    protected String flashMode = "auto";
    protected boolean isFlashSupported = false;
    protected boolean isCameraReady = false;
    protected int cameraIdFront = 0;
    protected int cameraIdBack = 0;

    protected Camera camera;

    int screenWidth;
    int screenHeight;
    /**
     * Full display width where it can be read; otherwise it equals screenWidth.
     */
    private int realScreenWidth;
    int realScreenHeight;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();

        display.getMetrics(outMetrics);

        // Both pairs start from the metrics size, so the real size still has a value if neither
        // branch below sets it.
        realScreenWidth = screenWidth = outMetrics.widthPixels;
        realScreenHeight = screenHeight = outMetrics.heightPixels;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point p = new Point();
            display.getRealSize(p);
            realScreenWidth = p.x;
            realScreenHeight = p.y;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Before API 17 the raw size is read through reflection; any failure keeps the metrics
            // values.
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                if (mGetRawW != null && mGetRawH != null) {
                    realScreenWidth = (Integer)mGetRawW.invoke(display);
                    realScreenHeight = (Integer)mGetRawH.invoke(display);
                }
            } catch (Exception e) {}
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Placed right after super.finish so the animation applies to this activity's exit.
        overridePendingTransition(R.anim.hold, R.anim.zoom_exit);
    }

    @Override
    public boolean onSearchRequested() {
        // Disable search key.
        return false;
    }

    protected static boolean listContains(String item, List<String> list) {
        // A null list counts as not containing the item; otherwise the match uses equals through
        // indexOf.
        return list == null ? false : list.indexOf(item) >= 0;
    }

    public static String getSavedFlashMode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("flashsetting", MODE_PRIVATE);
        // Falls back to auto when nothing has been saved; it reads the same "flashsetting" file
        // and "flash" key that saveFlashMode writes.
        return preferences.getString("flash", Camera.Parameters.FLASH_MODE_AUTO);
    }

    public static void saveFlashMode(Context context, String flashMode) {
        SharedPreferences preferences = context.getSharedPreferences("flashsetting", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("flash", flashMode);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate getSavedFlashMode already sees the new value.
        editor.apply();
    }

}
