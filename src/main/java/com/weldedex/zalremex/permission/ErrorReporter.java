/*
 * Sends error text and throwables to Crashlytics and Firebase Crash and writes the throwable to
 * logcat, all under the tag Zalremex; logErrorAndReport sends the message first, then the
 * throwable with cloud reporting on.
 */
package com.weldedex.zalremex.permission;

import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.crash.FirebaseCrash;

public final class ErrorReporter
{
    /**
     * 예외 로깅을 위한 유틸리티 메소드 (로컬 및 클라우드)
     */
    public static void logErrorAndReport(String msg, Throwable e)
    {
        logMessage(msg);
        reportException(e, true);
    }
    
    /**
     * 클라우드에 로깅하기 위한 메소드
     */
    public static void logMessage(String msg)
    {
        try
        {
            // Null or empty text is dropped, and any exception from either crash SDK is swallowed
            // here.
            if (TextUtils.isEmpty(msg))
            {
                return;
            }
            Crashlytics.log(Log.ERROR, "Zalremex", msg);
            FirebaseCrash.log(msg);
        }
        catch (Exception e)
        {
        }
    }
    
    public static void reportException(Throwable e, boolean useFirebase)
    {
        // With useFirebase false, neither cloud SDK is called and only the logcat line at the end
        // runs.
        if (useFirebase)
        {
            Crashlytics.logException(e);
            try
            {
                FirebaseCrash.report(e);
            }
            catch (Exception e2)
            {
                Crashlytics.log(Log.ERROR, "Zalremex", "Error while reporting Firebase Crash.");
                Crashlytics.logException(e2);
            }
        }
        Log.e("Zalremex", e.getMessage(), e);
    }
}
