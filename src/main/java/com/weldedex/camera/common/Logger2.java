/*
 * Wraps android.util.Log at the error, warning, info and debug levels. Each level has a
 * message-only method and a method that takes a caller tag, and the error level adds two forms
 * that pass an Exception so Log also prints its stack trace.
 */
package com.weldedex.camera.common;

import android.util.Log;

import com.weldedex.common.BuildConfig;

/**
 * Every method logs only in debug builds, always under the single tag "Zalremex". A caller's tag
 * becomes a "[tag] " prefix of the message.
 */
public final class Logger2 {

    /**
     * Because every message uses this one tag, filtering logcat by it catches all of them, and
     * callers are told apart only by the bracketed prefix.
     */
    private static final String TAG = "Zalremex";

    public static void e(final String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void e(final String tag, final String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, "[" + tag + "] " + msg);
        }
    }

    /**
     * Here msg, not a tag, goes in brackets, followed by the exception's own message: "load" with
     * an exception whose message is "timeout" logs "[load] timeout". A null ex throws, but only in
     * debug builds.
     */
    public static void errorWithException(final String msg, Exception ex) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, "[" + msg + "] " + ex.getMessage(), ex);
        }
    }

    public static void errorWithTagAndException(final String tag, final String msg, Exception ex) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, "[" + tag + "] " + msg, ex);
        }
    }

    public static void warn(final String msg) {
        if (BuildConfig.DEBUG) {
            Log.w(TAG, msg);
        }
    }

    public static void w(final String tag, final String msg) {
        if (BuildConfig.DEBUG) {
            Log.w(TAG, "[" + tag + "] " + msg);
        }
    }

    public static void info(final String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void i(final String tag, final String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, "[" + tag + "] " + msg);
        }
    }

    public static void d(final String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void d(final String tag, final String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "[" + tag + "] " + msg);
        }
    }

}
