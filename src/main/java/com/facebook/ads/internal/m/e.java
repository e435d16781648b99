/*
 * Wraps a source bitmap. hU(i) passes it and i to g on an ag, keeps the result in ctm and returns
 * it. At class load, a thread pool is created with one thread per available processor.
 */
package com.facebook.ads.internal.m;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class e {
    static final int a;
    static final ExecutorService crx;
    private static volatile boolean c;
    Bitmap ctm;
    private final v ctn;
    private final Bitmap ctl;

    static {
        a = Runtime.getRuntime().availableProcessors();
        c = true;
        crx = Executors.newFixedThreadPool(a);
    }

    public e(Bitmap bitmap) {
        this.ctl = bitmap;
        this.ctn = new ag();
    }

    public final Bitmap hU(int i) {
        this.ctm = this.ctn.g(this.ctl, i);
        return this.ctm;
    }
}
