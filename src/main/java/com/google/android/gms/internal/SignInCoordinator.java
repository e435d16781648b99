/*
 * Drives one sign-in attempt at a time and reports the outcome through SignInCallbacks. connect
 * builds a client with clientBuilder, passing this object as both connection and failure listener,
 * and starts it; once connected it calls signInClient.a(this). The reply arrives in b, which posts
 * it to mHandler, so handleSignInResponse runs on the handler's thread. That method checks the
 * outer result and then the resolve-account result, calls exactly one callback and disconnects the
 * client. signInClient and callbacks are shared state replaced on each connect.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzaf;

import java.util.HashSet;
import java.util.Set;

public final class SignInCoordinator extends fj implements com.google.android.gms.common.api.c.b,
        com.google.android.gms.common.api.c.c_2 {
    private static com.google.android.gms.common.api.a_2.b<? extends fg, fh> defaultClientBuilder = ff.dvr;
    private SignInCallbacks callbacks;
    private final com.google.android.gms.common.api.a_2.b<? extends fg, fh> clientBuilder;
    private final Context mContext;
    private final Handler mHandler;
    private com.google.android.gms.common.internal.l clientSettings;
    private Set<Scope> scopes;
    private fg signInClient;
    private final boolean useDefaultOptions;

    public interface SignInCallbacks {

        void onSignInFailed(ConnectionResult connectionResult);

        void onSignInSucceeded(com.google.android.gms.common.internal.v accountAccessor, Set<Scope> set);
    }

    /**
     * Default-options mode: scopes and clientSettings come from ft(context).ahG(), with an empty
     * scope set when that returns null, and connect rebuilds them each time.
     */
    public SignInCoordinator(Context context, Handler handler) {
        useDefaultOptions = true;
        this.mContext = context;
        this.mHandler = handler;
        GoogleSignInOptions options = com.google.android.gms.auth.api.signin.internal.l.ft(this.mContext).ahG();
        this.scopes = options == null ? new HashSet() : new HashSet(options.ahq());
        this.clientSettings = new com.google.android.gms.common.internal.l(null, this.scopes, null, 0, null, null, null, fh.dMd);
        this.clientBuilder = defaultClientBuilder;
    }

    /**
     * Caller-supplied settings are used as given; scopes are taken from clientSettings.dnH and
     * connect never rebuilds them.
     */
    public SignInCoordinator(Context context, Handler handler, com.google.android.gms.common.internal.l clientSettings,
            com.google.android.gms.common.api.a_2.b<? extends fg, fh> clientBuilder) {
        useDefaultOptions = false;
        this.mContext = context;
        this.mHandler = handler;
        this.clientSettings = clientSettings;
        this.scopes = clientSettings.dnH;
        this.clientBuilder = clientBuilder;
    }

    public final void connect(SignInCallbacks callbacks) {
        // Any previous client is disconnected before a new one replaces it, so repeated connect
        // calls leave one live client.
        if (this.signInClient != null) {
            this.signInClient.disconnect();
        }
        if (this.useDefaultOptions) {
            GoogleSignInOptions options = com.google.android.gms.auth.api.signin.internal.l.ft(this.mContext).ahG();
            this.scopes = options == null ? new HashSet() : new HashSet(options.ahq());
            this.clientSettings = new com.google.android.gms.common.internal.l(null, this.scopes, null, 0, null, null, null, fh.dMd);
        }
        // The client runs on the handler's looper, the same thread that b later posts to.
        this.signInClient = this.clientBuilder.a(this.mContext, this.mHandler.getLooper(), this.clientSettings, this.clientSettings.dpy, this, this);
        // callbacks is set before the client connects, so any failure or response reported
        // afterwards finds it.
        this.callbacks = callbacks;
        this.signInClient.connect();
    }

    public final void disconnect() {
        // Requires a prior connect, since signInClient is null until then.
        this.signInClient.disconnect();
    }

    public final void onConnectionFailed(ConnectionResult result) {
        this.callbacks.onSignInFailed(result);
    }

    public final void onConnected(Bundle connectionHint) {
        this.signInClient.a(this);
    }

    public final void onConnectionSuspended(int cause) {
        this.signInClient.disconnect();
    }

    public final void b(final zzayb responseMessage) {
        // handleSignInResponse is called only from this posted task, so every callback runs on
        // mHandler's thread.
        this.mHandler.post(new Runnable() {
            public final void run() {
                SignInCoordinator.this.handleSignInResponse(responseMessage);
            }
        });
    }

    private void handleSignInResponse(zzayb response) {
        ConnectionResult connectionResult = response.doM;
        ConnectionResult connectionResult2;
        if (connectionResult.isSuccess()) {
            zzaf resolveAccountResponse = response.dMp;
            ConnectionResult connectionResult3 = resolveAccountResponse.doM;
            if (connectionResult3.isSuccess()) {
                this.callbacks.onSignInSucceeded(com.google.android.gms.common.internal.v.a_2.l(resolveAccountResponse.doL), this.scopes);
            } else {
                connectionResult2 = connectionResult3;
                String valueOf = String.valueOf(connectionResult2);
                // Capacity 48 is exactly the length of the fixed prefix, so the builder holds the
                // prefix plus the status text without growing; the new Exception records the stack
                // trace.
                Log.wtf("SignInCoordinator", new StringBuilder(String.valueOf(valueOf).length() + 48).append("Sign-in succeeded with resolve account failure: ").append(valueOf).toString(), new Exception());
                this.callbacks.onSignInFailed(connectionResult2);
            }
        } else {
            connectionResult2 = connectionResult;
            this.callbacks.onSignInFailed(connectionResult2);
        }
        // Reached after both success and failure, so each response ends the client's connection.
        this.signInClient.disconnect();
    }
}
