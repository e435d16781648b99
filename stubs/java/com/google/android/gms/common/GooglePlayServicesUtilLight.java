// Stand-in for Play services' GooglePlayServicesUtilLight, the base of the tree's
// GooglePlayServicesUtil. It answers as a device without the Play services package.
package com.google.android.gms.common;

import android.content.Context;
import android.content.res.Resources;

public class GooglePlayServicesUtilLight {
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 11910000;

    GooglePlayServicesUtilLight() {}

    public static int isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    /**
     * Play services is updating only when its package is there; here it never is.
     */
    public static boolean isPlayServicesPossiblyUpdating(Context context, int errorCode) {
        return false;
    }

    /**
     * The Play services package's resources, or null when it is not installed.
     */
    public static Resources getRemoteResource(Context context) {
        return null;
    }

    /**
     * A context of the Play services package, or null when it is not installed.
     */
    public static Context getRemoteContext(Context context) {
        return null;
    }
}
