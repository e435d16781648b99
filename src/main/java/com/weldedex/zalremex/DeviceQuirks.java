/*
 * Static checks of the running device's model name and camera count, used to spot devices that
 * need special handling.
 */
package com.weldedex.zalremex;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;

/**
 * This class registers the unsupported models of devices and stores
 * methods that check if a device has some quirks.
 */
public final class DeviceQuirks {

    /**
     * Exact, case-sensitive comparison of Build.MODEL against each listed name.
     */
    public static final boolean isUnsupportedModel() {
        for (String model : unsupportedModels) {
            if (android.os.Build.MODEL.equals(model)) {
                return true;
            }
        }
        return false;
    }

    private static final String[] unsupportedModels = {
        "WM8880-MID",
        "SK-Mtek GT7301",
        "SK-Mtek GT7302",
        "SK-Mtek GT7303",
        "SK-Mtek GT7305",
        "SK-Mtek GT8320",
        "SK-Mtek GT9320",
    };

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static final boolean isNexus7SingleCamera() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            if (android.os.Build.MODEL.equals("Nexus 7") && 1 == Camera.getNumberOfCameras()) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Substring match, so any model name containing either code counts.
     */
    public static boolean isSamsungGalaxyCamera() {
        if (android.os.Build.MODEL.contains("EK-GC100") || android.os.Build.MODEL.contains("EK-KC120")) {
            return true;
        }
        return false;
    }
}
