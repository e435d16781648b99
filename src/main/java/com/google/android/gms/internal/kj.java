/*
 * Holds a read-only set of request options, filled in through the nested a_2 builder. The builder
 * gathers mutable sets, bundles and a map. kj's constructor copies the scalar fields and wraps
 * each collection in an unmodifiable view. f and gl read that state: f looks up a bundle stored
 * per class, and gl tests whether a context-derived string is in one of the sets.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@ri
public final class kj
{

    public kj(a_2 builder)
    {
        this(builder, (byte)0);
    }

    private kj(a_2 builder, byte marker)
    {
        zzcQ = builder.zzcQ;
        dTq = builder.dTq;
        dLk = builder.dLk;
        // unmodifiableSet returns a read-only view, not a copy, so strings added to the builder
        // after construction still show up here.
        zzcS = Collections.unmodifiableSet(builder.dUg);
        zzcU = builder.zzcU;
        dhH = builder.dhH;
        dUb = builder.dUb;
        dUc = Collections.unmodifiableMap(builder.dUh);
        dTo = builder.dTo;
        dTu = builder.dTu;
        dTn = builder.dTn;
        dUe = Collections.unmodifiableSet(builder.dUi);
        dTs = builder.dTs;
        dUf = Collections.unmodifiableSet(builder.dUj);
        dTw = builder.dTw;
    }

    final Date zzcQ;
    final String dTq;
    final int dLk;
    final Set<String> zzcS;
    final Location zzcU;
    final boolean dhH;
    final Bundle dUb;
    final Map<Class<? extends Object>, Object> dUc;
    final String dTo;
    final String dTu;
    final com.google.android.gms.ads.d.a_2 dUd = null;
    final int dTn;
    private final Set<String> dUe;
    final Bundle dTs;
    final Set<String> dUf;
    final boolean dTw;
    public static final String dcS;

    /**
     * Calls js.ase() before computing dcS from uw.iU, and both run once when the class loads.
     */
    static 
    {
		js.ase();
		dcS = uw.iU("emulator");
    }

    public final Bundle f(Class<? extends com.google.android.gms.ads.mediation.b> class1)
    {
        // The key is the class's fully qualified name, the same key a_2.b stores under; the result
        // is null if nothing was stored for that class.
        return dUb.getBundle(class1.getName());
    }

    public final boolean gl(Context context)
    {
        Set<String> set = dUe;
        js.ase();
        // True only when the string that uw.gL derives from context was added with hM and not
        // later removed with hN.
        return set.contains(uw.gL(context));
    }

    public static final class a_2
    {

        public a_2()
        {
            dUg = new HashSet<>();
            dUb = new Bundle();
            dUh = new HashMap<>();
            dUi = new HashSet<>();
            dTs = new Bundle();
            dUj = new HashSet<>();
            // -1 marks dLk and dTn as unset; dW later sets dTn to 1 or 0, so dTn has three states.
            dLk = -1;
            dhH = false;
            dTn = -1;
        }

        public final void b(Class<? extends com.google.android.gms.ads.mediation.b> class1, Bundle bundle)
        {
            dUb.putBundle(class1.getName(), bundle);
        }

        public final void dW(boolean flag)
        {
            int i;
            if (flag)
            {
                i = 1;
            } else
            {
                i = 0;
            }
            dTn = i;
        }

        public final void hL(String s)
        {
            dUg.add(s);
        }

        public final void hM(String s)
        {
            dUi.add(s);
        }

        public final void hN(String s)
        {
            // Removing a string that was never added leaves the set unchanged.
            dUi.remove(s);
        }

        public Date zzcQ;
        public Location zzcU;
        String dTq;
        final HashSet<String> dUg;
        public int dLk;
        boolean dhH;
        final Bundle dUb;
        final HashMap<Class<? extends Object>, Object> dUh;
        String dTo;
        String dTu;
        int dTn;
        final HashSet<String> dUi;
        final Bundle dTs;
        final HashSet<String> dUj;
        public boolean dTw;
    }

}
