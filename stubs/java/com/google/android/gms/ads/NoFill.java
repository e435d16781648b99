// Part of the AdMob stand-in: tells a listener, on the main thread as the SDK does, that a
// request found no ad.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    private NoFill() {}

    static void report(AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
