/*
 * Holds one process-wide instance, created under a static lock from the application context, that
 * stores shared volume and mute state and runs one-time startup work. Volume and mute are read and
 * written under a per-instance lock, and volume stays negative until bZ sets it. wl runs its
 * startup calls at most once, and fE passes on a non-empty signal only when a flag read through
 * u.agl() is true.
 */
package com.google.android.gms.ads.internal;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.internal.kf;
import com.google.android.gms.internal.le;
import com.google.android.gms.internal.ri;
import com.google.android.gms.internal.ud;
import com.google.android.gms.internal.uk;
import com.google.android.gms.internal.zzqa;

@ri
public final class o extends kf.a_2 {
    private static o diJ;
    private static final Object diI = new Object();
    private boolean diL;
    private zzqa dgk;
    private final Context mContext;
    private boolean diK;
    private final Object ddk = new Object();
    // A negative value means no volume has been set.
    private float diM = -1.0f;

    /**
     * Returns null when the wrapper is null or unwraps to null, so callers must check the result
     * before using it.
     */
    private static uk b(com.google.android.gms.dynamic.c contextWrapper, String testAdUnitId) {
        if (contextWrapper == null) {
            return null;
        }
        Context context = (Context) com.google.android.gms.dynamic.d.b(contextWrapper);
        if (context == null) {
            return null;
        }
        uk debugMenu = new uk(context);
        debugMenu.die = testAdUnitId;
        return debugMenu;
    }

    private o(Context context, zzqa adSettings) {
        this.mContext = context;
        this.dgk = adSettings;
        this.diK = false;
    }

    /**
     * The first call wins: later calls return the existing instance and ignore their arguments.
     */
    public static o a(Context context, zzqa settings) {
        synchronized (diI) {
            if (diJ == null) {
                diJ = new o(context.getApplicationContext(), settings);
            }
            return diJ;
        }
    }

    /**
     * Returns null if a(Context, zzqa) has not run yet.
     */
    public static o afG() {
        synchronized (diI) {
            return diJ;
        }
    }

    @Override
    public final void a(com.google.android.gms.dynamic.c context, String testAdUnitId) {
        uk debugMenu = b(context, testAdUnitId);
        if (debugMenu == null) {
            ud.e("Context is null. Failed to open debug menu.");
        } else {
            debugMenu.showDialog();
        }
    }

    public final float afH() {
        synchronized (this.ddk) {
            return this.diM;
        }
    }

    public final boolean afI() {
        synchronized (this.ddk) {
            // Any stored value of 0 or more counts as set, e.g. 0.0f returns true and the initial
            // -1.0f returns false.
            return this.diM >= 0.0f;
        }
    }

    public final boolean afJ() {
        synchronized (this.ddk) {
            return this.diL;
        }
    }

    @Override
    public final void bZ(float volume) {
        synchronized (this.ddk) {
            this.diM = volume;
        }
    }

    @Override
    public final void dC(boolean muted) {
        synchronized (this.ddk) {
            this.diL = muted;
        }
    }

    @Override
    public final void wl() {
        // The flag is checked and set under the static lock, so a second caller logs and returns.
        // The calls below run outside the lock, so that caller may return before the first caller
        // finishes them.
        synchronized (diI) {
            if (this.diK) {
                ud.iX("Mobile ads is initialized already.");
                return;
            }
            this.diK = true;
        }
        le.initialize(this.mContext);
        u.agd().c(this.mContext, this.dgk);
        u.age().initialize(this.mContext);
    }

    @Override
    public final void fE(String signal) {
        le.initialize(this.mContext);
        if (!TextUtils.isEmpty(signal) && u.agl().d(le.dYu).booleanValue()) {
            u.agv().a(this.mContext, this.dgk, true, null, signal, null);
        }
    }

}
