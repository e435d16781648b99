/*
 * Handles ad requests by building a new q on the UI thread for each call to f, configuring it with
 * the listeners, options and targeting captured at construction, then passing it the request. Only
 * a weak reference to the latest q is kept, guarded by ddk. The status getters acs and
 * getMediationAdapterClassName read through that reference and return false or null before the
 * first request runs or once the q has been collected.
 */
package com.google.android.gms.ads.internal;

import android.content.Context;

import com.google.android.gms.internal.jw;
import com.google.android.gms.internal.jx;
import com.google.android.gms.internal.ke;
import com.google.android.gms.internal.mp;
import com.google.android.gms.internal.mq;
import com.google.android.gms.internal.mr;
import com.google.android.gms.internal.ms;
import com.google.android.gms.internal.ox;
import com.google.android.gms.internal.ri;
import com.google.android.gms.internal.uh;
import com.google.android.gms.internal.zzdy;
import com.google.android.gms.internal.zzec;
import com.google.android.gms.internal.zzgw;
import com.google.android.gms.internal.zzqa;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a fresh {@link q} for each request on the UI thread and keeps
 * a weak reference to the latest one.
 */
@ri
public final class j extends jx.a_2 {

    /**
     * Lock shared by the posted runnable in f and both status getters, so a getter never reads dig
     * while it is being replaced.
     */
    private final Object ddk = new Object();

    private final Context mContext;
    private final d dhn;
    private final jw dhW;
    private final mp dhX;
    private final mq dhY;
    private final zzgw dib;
    private final zzqa dif;
    private final String die;
    private final ke did;
    private final List<String> dic;
    private final ox dhr;
    private final android.support.v4.util.SimpleArrayMap<String, ms> dhZ;
    private final android.support.v4.util.SimpleArrayMap<String, mr> dia;

    /**
     * Weak so this object never keeps an old q alive; stays null until the first posted request
     * runs.
     */
    private WeakReference<q> dig;

    j(Context context, String adUnitId, ox adOptions, zzqa adSize, jw publisherAdListener, mp appInstallListener, mq contentAdListener, android.support.v4.util.SimpleArrayMap<String, ms> customTemplateListeners, android.support.v4.util.SimpleArrayMap<String, mr> customClickListeners, zzgw targetingParams, ke correlationIdProvider, d adComponents) {
        this.mContext = context;
        this.die = adUnitId;
        this.dhr = adOptions;
        this.dif = adSize;
        this.dhW = publisherAdListener;
        this.dhY = contentAdListener;
        this.dhX = appInstallListener;
        this.dhZ = customTemplateListeners;
        this.dia = customClickListeners;
        this.dib = targetingParams;
        // afA reads dhY, dhX and dhZ, so this call must follow their assignment; placed earlier,
        // dhZ.size() would throw on a null map.
        this.dic = afA();
        this.did = correlationIdProvider;
        this.dhn = adComponents;
    }

    /**
     * Builds codes for the listeners present: "1" when dhY is set, "2" when dhX is set, "3" when
     * dhZ holds any entry. For example, only dhY set with an empty map gives ["1"]. dhZ must not
     * be null.
     */
    private List<String> afA() {
        List<String> list = new ArrayList<>();
        if (this.dhY != null) {
            list.add("1");
        }
        if (this.dhX != null) {
            list.add("2");
        }
        if (this.dhZ.size() > 0) {
            list.add("3");
        }
        return list;
    }

    @Override
    public final boolean acs() {
        synchronized (this.ddk) {
            if (this.dig != null) {
                q adRunner = this.dig.get();
                return adRunner != null ? adRunner.acs() : false;
            } else {
                return false;
            }
        }
    }

    @Override
    public final String getMediationAdapterClassName() {
        synchronized (this.ddk) {
            if (this.dig != null) {
                q adRunner = this.dig.get();
                return adRunner != null ? adRunner.getMediationAdapterClassName() : null;
            } else {
                return null;
            }
        }
    }

    /** Creates the object that handles a single request. */
    protected final q afB() {
        return new q(mContext, dhn, zzec.arP(), die, dhr, dif);
    }

    @Override
    public final void f(final zzdy request) {
        // Returns at once; creation and setup happen later on the main thread, so the caller never
        // sees the new q.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                synchronized (j.this.ddk) {
                    q adRunner = j.this.afB();
                    // Replaces the previous reference, so the getters report only on the newest
                    // request.
                    j.this.dig = new WeakReference<>(adRunner);
                    adRunner.b(j.this.dhX);
                    adRunner.b(j.this.dhY);
                    adRunner.c(j.this.dhZ);
                    adRunner.a(j.this.dhW);
                    adRunner.d(j.this.dia);
                    // Recomputes the codes from the current fields rather than reusing dic.
                    adRunner.V(j.this.afA());
                    adRunner.b(j.this.dib);
                    adRunner.a(j.this.did);
                    // The request is handed over last, after every listener and option has been
                    // set.
                    adRunner.b(request);
                }
            }
        });
    }

    /** Posts the runnable to the main-thread handler. */
    private static void runOnUiThread(Runnable runnable) {
        // post queues the runnable on uh.eof instead of running it inline, even when called from
        // the main thread.
        uh.eof.post(runnable);
    }
}
