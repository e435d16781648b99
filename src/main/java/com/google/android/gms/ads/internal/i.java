package com.google.android.gms.ads.internal;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.internal.cs;
import com.google.android.gms.internal.ef;
import com.google.android.gms.internal.js;
import com.google.android.gms.internal.la;
import com.google.android.gms.internal.le;
import com.google.android.gms.internal.ri;
import com.google.android.gms.internal.ud;
import com.google.android.gms.internal.ug;
import com.google.android.gms.internal.uw;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A {@link cs} that creates its delegate once and queues touch events
 * until the delegate is ready.
 */
@ri
final class i implements cs, Runnable {
    /** Params to load the initial delegate. */
    private v dhk;

    /** The delegate that produces the signals. */
    private final AtomicReference<cs> dhU = new AtomicReference<>();

    /** Events sent before the delegate is available. */
    private final List<Object[]> dhT = new Vector<>();

    /** Released once the delegate has been created. */
    CountDownLatch dhV = new CountDownLatch(1);

    /** Creates the delegate in the background when possible, otherwise right away. */
    public i(v loadParams) {
        this.dhk = loadParams;

        js.ase();
        if (uw.avV()) {
            ug.l(this);
            return;
        }

        run();
    }

    /** Stores the created delegate. */
    private void a(cs delegate) {
        dhU.set(delegate);
    }

    /** Loads the signal delegate. */
    @Override
    public final void run() {
        try {
            la<Boolean> flag = le.dVE;
            boolean z = !u.agl().d(flag).booleanValue() || dhk.ddS.epr;
            a(ef.b(dhk.ddS.dwM, fq(dhk.dfc), z));
        } finally {
            // Unblock via the latch.
            dhV.countDown();
            dhk = null;
        }
    }

    /** Uses the application context instead when the flag is enabled. */
    private static Context fq(final Context context) {
        la<Boolean> flag = le.dVi;
        if (u.agl().d(flag).booleanValue()) {
            Context appCtx;
            if ((appCtx = context.getApplicationContext()) != null) {
                return appCtx;
            }
        }
        return context;
    }

    /** Waits for the delegate to initialize. */
    private boolean afy() {
        try {
            dhV.await();
            return true;
        } catch (InterruptedException e) {
            ud.f("Interrupted during GADSignals creation.", e);
            return false;
        }
    }

    /** Replays queued events to the delegate. */
    private void afz() {
        synchronized (dhT) {
            if (!dhT.isEmpty()) {
                for (Object[] eventArray : dhT) {

                    // Forward by the number of stored arguments.
                    int length = eventArray.length;
                    if (length == 1) {
                        dhU.get().F((MotionEvent) eventArray[0]);
                    }

                    else if (length == 3) {
                        dhU.get().I(
                                (Integer) eventArray[0],
                                (Integer) eventArray[1],
                                (Integer) eventArray[2]);
                    }

                }
                dhT.clear();
            }
        }
    }

    /** Waits for the delegate before calling it. */
    private String fs(Context context) {
        if (afy()) {
            cs delegate = dhU.get();
            if (delegate != null) {
                afz();
                return delegate.fr(fq(context));
            }
        }
        return "";
    }

    @Override
    public final String fr(Context context) {
        return fs(context);
    }

    /** Forwards the event, or queues it while the delegate is missing. */
    @Override
    public final void F(MotionEvent motionEvent) {
        cs delegate = dhU.get();
        if (delegate != null) {
            afz();
            delegate.F(motionEvent);
        } else {
            dhT.add(new Object[]{motionEvent});
        }
    }

    /** Forwards the values, or queues them while the delegate is missing. */
    @Override
    public final void I(int i, int i2, int i3) {
        cs delegate = dhU.get();
        if (delegate != null) {
            afz();
            delegate.I(i, i2, i3);
        } else {
            dhT.add(new Object[]{i, i2, i3});
        }
    }

    /** Waits for the delegate before calling it. */
    @Override
    public final String a(Context context, String format, View view) {
        if (afy()) {
            cs delegate = dhU.get();
            if (delegate != null) {
                afz();
                return delegate.a(fq(context), format, view);
            }
        }
        return "";
    }
}
