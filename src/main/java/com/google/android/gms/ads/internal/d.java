/*
 * Bundles four component objects in one holder whose fields are public and final, so callers read
 * them directly. The constructor is private, and afu is the only shown way to build one: it fills
 * every field with a new default instance.
 */
package com.google.android.gms.ads.internal;

import com.google.android.gms.internal.my;
import com.google.android.gms.internal.ns;
import com.google.android.gms.internal.ri;
import com.google.android.gms.internal.tm;
import com.google.android.gms.internal.tp;

/**
 * Holds one shared instance of each internal ad component.
 */
@ri
public final class d {

    public final ns dhB;

    public final com.google.android.gms.ads.internal.overlay.l dhC;

    public final com.google.android.gms.ads.internal.overlay.o dhD;

    public final tp dhE;

    /**
     * Private, so instances come only from the factory below.
     */
    private d(ns signalGenerator,
              com.google.android.gms.ads.internal.overlay.l interstitialLauncher,
              com.google.android.gms.ads.internal.overlay.o overlayEventHandler,
              tp adViewFactory) {
        this.dhB = signalGenerator;
        this.dhC = interstitialLauncher;
        this.dhD = overlayEventHandler;
        this.dhE = adViewFactory;
    }

    /** Creates the default set of components. */
    public static d afu() {
        // Each call builds fresh instances, so two holders never share a component.
        return new d(
                new my(),
                new com.google.android.gms.ads.internal.overlay.p(),
                new com.google.android.gms.ads.internal.overlay.v(),
                new tm());
    }
}
