/*
 * Singleton, returned by aiZ, whose availability checks and status strings mostly forward to i,
 * while d and a turn an error code into an Intent or a PendingIntent for resolving it. aX builds
 * the tag carried by the intent for codes 1 and 2.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.common.internal.t;
import com.google.android.gms.internal.bj;

public class g
{
    public static final int dny = i.dny;

    private static final g drj = new g();

    g()
    {
    }

    // Builds "gcore_<version>-<tag>-<package name>-<package version code>"
    private static String aX(Context context, String clientPackageName)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("gcore_").append(dny);
        builder.append("-");
        if (!TextUtils.isEmpty(clientPackageName))
        {
            builder.append(clientPackageName);
        }
        builder.append("-");
        // A null context leaves the package and version segments empty, so with both s and context
        // null the result is gcore_, then dny, then three dashes.
        if (context != null)
        {
            builder.append(context.getPackageName());
        }
        builder.append("-");
        if (context != null)
        {
            try
            {
                // If the package lookup throws NameNotFoundException, the version segment stays
                // empty instead of the call failing.
                builder.append(bj.ga(context).getPackageInfo(context.getPackageName(), 0).versionCode);
            }
            catch (PackageManager.NameNotFoundException e)
            {
            }
        }
        return builder.toString();
    }

    public static g aiZ()
    {
        return drj;
    }

    public static void fL(final Context context)
    {
        i.fL(context);
    }

    public boolean P(final Context context, final int n)
    {
        return i.P(context, n);
    }

    public PendingIntent a(final Context context, final int n, final int n2, final String clientPackageName)
    {
        final Intent errorResolutionIntent = this.d(context, n, clientPackageName);
        // Codes that d() does not handle come back null, so callers must check for a null
        // PendingIntent; n2 is passed on as the request code.
        if (errorResolutionIntent == null)
        {
            return null;
        }
        return PendingIntent.getActivity(context, n2, errorResolutionIntent, 268435456);
    }

    public PendingIntent d(final Context context, final int n, final int n2)
    {
        return this.a(context, n, n2, null);
    }

    public Intent d(final Context context, final int n, final String s)
    {
        // Codes 1 and 2 return t.aiB() only when context is non-null and h.fH(context) holds, and
        // t.al with the aX tag otherwise; code 3 ignores both context and s.
        switch (n)
        {
            default:
                return null;
            case 1:
            case 2:
            {
                if (context != null && com.google.android.gms.common.util.h.fH(context))
                {
                    return t.aiB();
                }

                return t.al("com.google.android.gms", aX(context, s));
            }
            case 3:
            {
                return t.fX("com.google.android.gms");
            }
        }
    }

    // Reports 18 instead of the status when that status is user recoverable
    public int fv(final Context context)
    {
        final int googlePlayServicesAvailability = i.fv(context);
        // A status accepted by i.P is reported as 18; any other status is returned unchanged.
        if (i.P(context, googlePlayServicesAvailability))
        {
            return 18;
        }
        return googlePlayServicesAvailability;
    }

    public int fw(final Context context)
    {
        return i.fw(context);
    }

    public boolean jP(final int errorCode)
    {
        return i.jZ(errorCode);
    }

    @Deprecated
    public Intent jQ(final int n)
    {
        // With a null context, codes 1 and 2 always take the t.al path, tagged as gcore_ plus dny
        // followed by three dashes.
        return this.d(null, n, null);
    }

    public String jR(final int n)
    {
        return i.jR(n);
    }
}
