// Stand-in for Play services' PlatformVersion: which Android API level the device runs.
package com.google.android.gms.common.util;

import android.os.Build;

public final class PlatformVersion {
    private PlatformVersion() {}

    public static boolean isAtLeastIceCreamSandwich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
