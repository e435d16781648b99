/*
 * Builds one of two uc implementations from a request, calls auh on it, and returns it.
 */
package com.google.android.gms.internal;

import android.content.Context;

@ri
public final class rj {

    public static uc a(
            Context context,
            zzmh.a_2 requestInfo,
            en adConfig,
            a_2 responderCallback) {

        uc adLoader;
        // A non-null sdk_less_server_data bundle in the request extras selects rw, which is not
        // given adConfig. Without that bundle, rk is built and receives adConfig.
        if (requestInfo.eiq.extras.getBundle("sdk_less_server_data") != null) {
            adLoader = new rw(context, requestInfo, responderCallback);
        } else {
            adLoader = new rk(context, requestInfo, adConfig, responderCallback);
        }
        // auh is called here, so the caller always gets a loader on which it has already run.
        adLoader.auh();
        return adLoader;
    }

    public interface a_2 {
        void a(tu.a_2 resp);
    }

}
