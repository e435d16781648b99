/*
 * Assembles the Config.API descriptor from a client key and a builder, and exposes bq as the Api
 * implementation that br calls. Static fields initialize in textual order, so dvq and dvr must
 * stay above dnj, which would otherwise capture null for both.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Looper;

/**
 * Helpers for accessing the Config Api.
 */
public final class bk {
    /**
     * Client key.
     */
    public static final com.google.android.gms.common.api.a_2.g<bs> dvq = new com.google.android.gms.common.api.a_2.g<>();

    /**
     * Client builder.
     */
    static final com.google.android.gms.common.api.a_2.b<bs, Object> dvr = new com.google.android.gms.common.api.a_2.b() {
        private bs c(Context context, Looper looper, com.google.android.gms.common.internal.l settings,
                com.google.android.gms.common.api.c.b connectionCallbacks,
                com.google.android.gms.common.api.c.c_2 connectionFailedListener) {
            return new bs(context, looper, settings, connectionCallbacks, connectionFailedListener);
        }

        // The options argument is ignored; every client is a new bs given the context, looper,
        // settings and both callbacks.
        @Override
        public final com.google.android.gms.common.api.a_2.f a(Context context, Looper looper,
                com.google.android.gms.common.internal.l settings, Object options,
                com.google.android.gms.common.api.c.b connectionCallbacks,
                com.google.android.gms.common.api.c.c_2 connectionFailedListener) {
            return c(context, looper, settings, connectionCallbacks, connectionFailedListener);
        }
    };

    /**
     * Api definition.
     */
    public static final com.google.android.gms.common.api.a_2<Object> dnj = new com.google.android.gms.common.api.a_2<>("Config.API", dvr, dvq);

    /**
     * Config Api.
     */
    public static final bl dwb = new bq();
}
