package com.google.android.gms.auth.api;

import android.os.Bundle;

/**
 * These are the options for the proxy API, and ahI hands out copies only.
 */
public final class c implements com.google.android.gms.common.api.a_2.a_3.c {
    private Bundle dnk = new Bundle();

    // returns a copy so the stored bundle stays unchanged
    public final Bundle ahI() {
        return new Bundle(this.dnk);
    }
}
