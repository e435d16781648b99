/*
 * Defines the registration objects for three auth APIs, credentials, Google sign-in and account
 * status, each made from a name, a key of type g and a builder of type b. Each builder's method a
 * casts the caller's options and builds the matching client: wm, d or wh. The proxy API is not
 * built here; dlq takes the instance from b.dnj. Static fields dlu to dlx each hold one shared
 * instance of ww, wl, wg and the sign-in c. The nested a_3 is the options type for the credentials
 * API and turns its two fields into a Bundle.
 */
package com.google.android.gms.auth.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.auth.api.credentials.PasswordSpecification;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.d;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.l;
import com.google.android.gms.internal.wf;
import com.google.android.gms.internal.wg;
import com.google.android.gms.internal.wh;
import com.google.android.gms.internal.wl;
import com.google.android.gms.internal.wm;
import com.google.android.gms.internal.ww;

import java.util.Collections;
import java.util.List;

public final class a_2 {
    /**
     * One key is created per API, and each is handed with its builder to the matching Api object
     * below.
     */
    public static final com.google.android.gms.common.api.a_2.g<wm> dlk = new com.google.android.gms.common.api.a_2.g<>();
    public static final com.google.android.gms.common.api.a_2.g<wh> dll = new com.google.android.gms.common.api.a_2.g<>();
    public static final com.google.android.gms.common.api.a_2.g<d> dlm = new com.google.android.gms.common.api.a_2.g<>();
    /**
     * Builds the credentials client; options must be an a_3 or null, since any other type makes
     * the cast throw ClassCastException.
     */
    private static final com.google.android.gms.common.api.a_2.b<wm, a_3> dln = new com.google.android.gms.common.api.a_2.b() {
        @Override
        public final com.google.android.gms.common.api.a_2.f a(Context context, Looper looper, l settings, Object options,
                com.google.android.gms.common.api.c.b callbacks, com.google.android.gms.common.api.c.c_2 failureListener) {
            return new wm(context, looper, settings, (a_3) options, callbacks, failureListener);
        }
    };
    /**
     * Account status takes no options, so the options argument is ignored here.
     */
    private static final com.google.android.gms.common.api.a_2.b<wh, Object> dlo = new com.google.android.gms.common.api.a_2.b() {
        @Override
        public final com.google.android.gms.common.api.a_2.f a(Context context, Looper looper, l settings, Object options,
                com.google.android.gms.common.api.c.b callbacks, com.google.android.gms.common.api.c.c_2 failureListener) {
            return new wh(context, looper, settings, callbacks, failureListener);
        }
    };
    private static final com.google.android.gms.common.api.a_2.b<d, GoogleSignInOptions> dlp = new com.google.android.gms.common.api.a_2.b() {
        // Typed helper that lets the override below cast options once and then call this.
        private static d a(Context context, Looper looper, l settings, GoogleSignInOptions googleSignInOptions,
                com.google.android.gms.common.api.c.b callbacks, com.google.android.gms.common.api.c.c_2 failureListener) {
            return new d(context, looper, settings, googleSignInOptions, callbacks, failureListener);
        }

        // without options no scopes are requested
        private static List<Scope> a(GoogleSignInOptions googleSignInOptions) {
            return googleSignInOptions == null ? Collections.emptyList() : googleSignInOptions.ahq();
        }

        // Casts options to GoogleSignInOptions and delegates; null options reach d unchanged.
        @Override
        public final com.google.android.gms.common.api.a_2.f a(Context context, Looper looper, l settings, Object options,
                com.google.android.gms.common.api.c.b callbacks, com.google.android.gms.common.api.c.c_2 failureListener) {
            return a(context, looper, settings, (GoogleSignInOptions) options, callbacks, failureListener);
        }

        // Goes through the static helper, so null options give an empty list and no method is
        // called on null.
        @Override
        public final List aL(Object options) {
            return a((GoogleSignInOptions) options);
        }
    };
    /**
     * Both this field and b.dnj refer to the same Api object.
     */
    public static final com.google.android.gms.common.api.a_2<com.google.android.gms.auth.api.c> dlq = com.google.android.gms.auth.api.b.dnj;
    public static final com.google.android.gms.common.api.a_2<a_3> dlr = new com.google.android.gms.common.api.a_2<>("Auth.CREDENTIALS_API", dln, dlk);
    public static final com.google.android.gms.common.api.a_2<GoogleSignInOptions> dls = new com.google.android.gms.common.api.a_2<>("Auth.GOOGLE_SIGN_IN_API", dlp, dlm);
    public static final com.google.android.gms.common.api.a_2<Object> dlt = new com.google.android.gms.common.api.a_2<>("Auth.ACCOUNT_STATUS_API", dlo, dll);
    public static final com.google.android.gms.auth.api.proxy.a_2 dlu = new ww();
    public static final com.google.android.gms.auth.api.credentials.a_2 dlv = new wl();
    public static final wf dlw = new wg();
    public static final com.google.android.gms.auth.api.signin.a_2 dlx = new com.google.android.gms.auth.api.signin.internal.c();

    /**
     * Options for the credentials API, read by wm through the cast in dln.
     */
    public static final class a_3 implements com.google.android.gms.common.api.a_2.a_3.c {
        private String dly;
        private PasswordSpecification dlz;

        /**
         * A new Bundle is built on each call, so a caller may change it without touching this
         * object's fields.
         */
        public final Bundle ahg() {
            Bundle bundle = new Bundle();
            bundle.putString("consumer_package", this.dly);
            bundle.putParcelable("password_specification", this.dlz);
            return bundle;
        }
    }
}
