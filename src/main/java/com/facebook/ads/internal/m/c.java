/*
 * Content observer that forwards each change notification to its controller's e(), and declines
 * notifications about changes it makes itself.
 */
package com.facebook.ads.internal.m;

import android.database.ContentObserver;
import android.os.Handler;

final class c extends ContentObserver {
    private final i cta;

    public c(Handler handler, i controller) {
        super(handler);
        this.cta = controller;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return false;
    }

    @Override
    public final void onChange(boolean z) {
        this.cta.e();
    }
}
