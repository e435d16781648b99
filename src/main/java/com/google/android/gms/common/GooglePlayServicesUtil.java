/*
 * Static entry points that forward availability checks, status strings and remote resource and
 * context lookups to GooglePlayServicesUtilLight, and build error dialogs through the shared
 * GoogleApiAvailability instance. The private constructor keeps the class from being instantiated.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

public final class GooglePlayServicesUtil extends GooglePlayServicesUtilLight
{

    @Deprecated
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;

    @Deprecated
    private static Dialog getErrorDialog(final int errorCode, final Activity activity)
    {
        // The check passes 2 rather than errorCode, so whenever isPlayServicesPossiblyUpdating(activity, 2) holds, the dialog
        // shows code 18 whatever code was asked for.
        int internalErrorCode = errorCode;
        if (GooglePlayServicesUtilLight.isPlayServicesPossiblyUpdating(activity, 2))
        {
            internalErrorCode = 18;
        }

        // Request code 0 and a null cancel listener are passed, so callers get no result code and
        // no cancel callback from this dialog.
        return GoogleApiAvailability.getInstance().getErrorDialog(activity, internalErrorCode, 0 /* request code */, (DialogInterface.OnCancelListener) null /* cancel listener */);
    }

    @Deprecated
    public static String getErrorString(final int errorCode)
    {
        return ConnectionResult.getStatusString(errorCode);
    }

    // All methods are static. Do not allow instantiation of this object
    private GooglePlayServicesUtil()
    {
    }

    @Deprecated
    public static int isGooglePlayServicesAvailable(final Context context)
    {
        return GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context);
    }

    public static Resources getRemoteResource(final Context context)
    {
        return GooglePlayServicesUtilLight.getRemoteResource(context);
    }

    public static Context getRemoteContext(final Context context)
    {
        return GooglePlayServicesUtilLight.getRemoteContext(context);
    }

    @Deprecated
    public static Dialog getUpdateRequiredErrorDialog(final Activity activity)
    {
        // Code 2 here is also the code the updating check tests, so while that check holds this
        // dialog shows code 18.
        return getErrorDialog(2, activity);
    }

}
