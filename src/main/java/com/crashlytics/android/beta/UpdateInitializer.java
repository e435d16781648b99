/*
 * Receives the kit's collaborators in one call; AbstractUpdateChecker implements it as final,
 * storing them and running a check if one was requested.
 */
package com.crashlytics.android.beta;

import android.content.Context;

import io.fabric.sdk.android.services.b.k;
import io.fabric.sdk.android.services.b.o;

interface UpdateInitializer {
   void initialize(Context context, Beta beta, o idManager, io.fabric.sdk.android.services.e.f settings, BuildInfo buildInfo, io.fabric.sdk.android.services.d.c preferenceManager, k currentTimeProvider, io.fabric.sdk.android.services.network.d httpRequestFactory);
}
