/*
 * Thread factory that names each thread with a rising counter and its creation time, and gives it
 * the priority of the thread that built the factory.
 */
package com.facebook.ads.internal.m;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class al implements ThreadFactory {
    protected final AtomicLong cuw;
    private int b;

    /**
     * The counter starts at 1 for the first thread. %<tT reuses the same millisecond value, so the
     * date and time always match.
     */
    private String a() {
        return String.format(Locale.ENGLISH, "com.facebook.ads thread-%d %tF %<tT", new Object[]{Long.valueOf(this.cuw.incrementAndGet()), Long.valueOf(System.currentTimeMillis())});
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(null, runnable, a(), 0);
        thread.setPriority(this.b);
        return thread;
    }

    public al() {
        this.cuw = new AtomicLong();
        this.b = Thread.currentThread().getPriority();
    }
}
