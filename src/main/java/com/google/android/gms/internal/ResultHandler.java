/*
 * Subclass of xt built from either a Looper, which is deprecated, or an api client; its c override
 * returns the given Status itself as the result value.
 */
package com.google.android.gms.internal;

import android.os.Looper;

import com.google.android.gms.common.api.Status;

public final class ResultHandler extends xt {
    @Deprecated
    public ResultHandler(Looper looper) {
        super(looper);
    }

    public ResultHandler(com.google.android.gms.common.api.c apiClient) {
        super(apiClient);
    }

    protected final com.google.android.gms.common.api.g c(Status status) {
        return status;
    }
}
