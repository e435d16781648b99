package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

public final class c extends i
{

    @Deprecated
    public static final int dny = i.dny;

    @Deprecated
    private static Dialog a(final int errorCode, final Activity activity)
    {
        // The check passes 2 rather than errorCode, so whenever i.P(activity, 2) holds, the dialog
        // shows code 18 whatever code was asked for.
        int internalErrorCode = errorCode;
        if (i.P(activity, 2))
        {
            internalErrorCode = 18;
        }

        // Always uses request code 0 and no cancel listener.
        return b.ahL().a(activity, internalErrorCode, 0 /* request code */, (DialogInterface.OnCancelListener) null /* cancel listener */);
    }

    @Deprecated
    public static String jR(final int errorCode)
    {
        return ConnectionResult.jO(errorCode);
    }

    // All methods are static. Do not allow instantiation of this object
    private c()
    {
    }

    @Deprecated
    public static int fv(final Context context)
    {
        return i.fv(context);
    }

    public static Resources fy(final Context context)
    {
        return i.fy(context);
    }

    public static Context fz(final Context context)
    {
        return i.fz(context);
    }

    @Deprecated
    public static Dialog q(final Activity activity)
    {
        return a(2, activity);
    }

}
