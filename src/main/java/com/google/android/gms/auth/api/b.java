/*
 * Registers the proxy API under the name Auth.PROXY_API. Its builder casts the options to c and
 * builds a wt client, and the key dnh links the Api to that client type. a_2.dlq takes this same
 * object rather than creating its own.
 */
package com.google.android.gms.auth.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.l;
import com.google.android.gms.internal.wt;

public final class b {
    public static final com.google.android.gms.common.api.a_2.g<wt> dnh = new com.google.android.gms.common.api.a_2.g<>();
    private static final com.google.android.gms.common.api.a_2.b<wt, c> dni = new com.google.android.gms.common.api.a_2.b() {
        @Override
        public final com.google.android.gms.common.api.a_2.f a(Context context, Looper looper, l settings, Object options,
                com.google.android.gms.common.api.c.b callbacks, com.google.android.gms.common.api.c.c_2 failureListener) {
            // Options must be a c or null; any other type makes the cast throw ClassCastException.
            return new wt(context, looper, settings, (c) options, callbacks, failureListener);
        }
    };
    public static final com.google.android.gms.common.api.a_2<c> dnj = new com.google.android.gms.common.api.a_2<>("Auth.PROXY_API", dni, dnh);
}
