/*
 * Creates each thread through the platform default factory, wrapping the runnable in bh so the
 * thread first sets priority pM. The public constructor fixes that priority at 0. Each thread is
 * named after the base name plus a counter that starts at 0, for example "io[0]" and then "io[1]".
 */
package com.google.android.gms.internal;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A ThreadFactory that runs its threads at a fixed priority and names them "name[index]".
 */
public final class bg implements ThreadFactory {
    private final int pM;
    private final String dvW;
    private final AtomicInteger dvX = new AtomicInteger();
    private final ThreadFactory dvY = Executors.defaultThreadFactory();

    public bg(String name) {
        this(name, (byte) 0);
    }

    private bg(String name, byte dummy) {
        this.dvW = com.google.android.gms.common.internal.c.k(name, "Name must not be null");
        pM = 0;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread newThread = dvY.newThread(new bh(runnable, pM));
        String baseName = dvW;
        int index = dvX.getAndIncrement();
        // The extra capacity of 13 covers the two brackets and up to eleven characters for the
        // sign and digits of the int index.
        newThread.setName(new StringBuilder(String.valueOf(baseName).length() + 13)
                .append(baseName).append("[").append(index).append("]").toString());
        return newThread;
    }
}
