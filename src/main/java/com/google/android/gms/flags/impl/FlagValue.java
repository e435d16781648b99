/*
 * Reads typed values from SharedPreferences through one static reader per type in the nested
 * classes. Each reader builds a Callable whose call looks up flagKey with the caller's default,
 * and returns whatever cm.c produces from that Callable.
 */
package com.google.android.gms.flags.impl;

import android.content.SharedPreferences;

import com.google.android.gms.internal.cm;

import java.util.concurrent.Callable;

public abstract class FlagValue<T> {

    public static final class BooleanFlag extends FlagValue<Boolean> {
        public static Boolean readBoolean(final SharedPreferences preferences, final String flagKey, final Boolean defaultValue) {
            return cm.c(new Callable<Boolean>() {
                private Boolean getBooleanValue() {
                    // defaultValue is unboxed here, so it must be non-null; a value of another
                    // type stored under flagKey makes getBoolean throw ClassCastException.
                    return Boolean.valueOf(preferences.getBoolean(flagKey, defaultValue.booleanValue()));
                }

                public final Boolean call() throws Exception {
                    return getBooleanValue();
                }
            });
        }
    }

    public static final class IntFlag extends FlagValue<Integer> {
        public static Integer readInt(final SharedPreferences preferences, final String flagKey, final Integer defaultValue) {
            return cm.c(new Callable<Integer>() {
                private Integer getIntValue() {
                    // As with the boolean reader, a null defaultValue fails on unboxing when call
                    // runs.
                    return Integer.valueOf(preferences.getInt(flagKey, defaultValue.intValue()));
                }

                public final Integer call() throws Exception {
                    return getIntValue();
                }
            });
        }
    }

    public static final class LongFlag extends FlagValue<Long> {
        public static Long readLong(final SharedPreferences preferences, final String flagKey, final Long defaultValue) {
            return cm.c(new Callable<Long>() {
                private Long getLongValue() {
                    // Same rule: the Long default is unboxed and must be non-null.
                    return Long.valueOf(preferences.getLong(flagKey, defaultValue.longValue()));
                }

                public final Long call() throws Exception {
                    return getLongValue();
                }
            });
        }
    }

    public static final class StringFlag extends FlagValue<String> {
        public static String readString(final SharedPreferences preferences, final String flagKey, final String defaultValue) {
            return cm.c(new Callable<String>() {
                private String getStringValue() {
                    // There is no unboxing here, so a null default is allowed and is returned when
                    // flagKey is absent.
                    return preferences.getString(flagKey, defaultValue);
                }

                public final String call() throws Exception {
                    return getStringValue();
                }
            });
        }
    }
}
