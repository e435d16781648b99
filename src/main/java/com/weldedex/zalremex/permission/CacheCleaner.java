/*
 * Clears the login layer's cached data and sessions for the given context, then cancels every
 * notification this app is showing.
 */
package com.weldedex.zalremex.permission;

import android.app.NotificationManager;
import android.content.Context;

import com.sollara.nextmem.auth.ui.activity.login.LoginManager;

public final class CacheCleaner
{
    public static void clearCache(Context context)
    {
        LoginManager.clearCachesAndSessions(context);
        NotificationManager nmgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        nmgr.cancelAll();
    }
}
