package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

public final class c extends GooglePlayServicesUtilLight
{

    @Deprecated
    public static final int dny = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;

    @Deprecated
    private static Dialog a(final int errorCode, final Activity activity)
    {
        // The check passes 2 rather than errorCode, so whenever isPlayServicesPossiblyUpdating(activity, 2) holds, the dialog
        // shows code 18 whatever code was asked for.
        int internalErrorCode = errorCode;
        if (GooglePlayServicesUtilLight.isPlayServicesPossiblyUpdating(activity, 2))
        {
            internalErrorCode = 18;
        }

        // Always uses request code 0 and no cancel listener.
        return GoogleApiAvailability.getInstance().getErrorDialog(activity, internalErrorCode, 0 /* request code */, (DialogInterface.OnCancelListener) null /* cancel listener */);
    }

    @Deprecated
    public static String jR(final int errorCode)
    {
        return ConnectionResult.getStatusString(errorCode);
    }

    // All methods are static. Do not allow instantiation of this object
    private c()
    {
    }

    @Deprecated
    public static int fv(final Context context)
    {
        return GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context);
    }

    public static Resources fy(final Context context)
    {
        return GooglePlayServicesUtilLight.getRemoteResource(context);
    }

    public static Context fz(final Context context)
    {
        return GooglePlayServicesUtilLight.getRemoteContext(context);
    }

    @Deprecated
    public static Dialog q(final Activity activity)
    {
        return a(2, activity);
    }

}
