/*
 * clearListener nulls listenerHolder.dpr but keeps the holder object itself.
 */
package com.google.android.gms.internal;

public abstract class ListenerRegistration<A extends com.google.android.gms.common.api.a_2.c, L> {
    private x<L> listenerHolder;

    public final void clearListener() {
        this.listenerHolder.dpr = null;
    }
}
