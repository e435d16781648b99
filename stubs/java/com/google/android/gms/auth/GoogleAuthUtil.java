// Stand-in for Play services' GoogleAuthUtil. Tokens come from Play services, which this device
// lacks, so every request fails.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {}

    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        throw new GoogleAuthException("Google Play services are not available");
    }
}
