/*
 * Installs the camera-update delegate and the model delegate obtained from u.gU. Returns 0 on
 * success or when already initialized, and the exception's cgI value when Play services are
 * unavailable.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.a.u;
import com.google.android.gms.maps.a.w;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class MapsInitializer {
    /**
     * Set only after both delegates are installed, so a failed attempt leaves it false and the
     * next call tries again.
     */
    private static boolean initialized = false;

    private static void initializeDelegate(w creator) {
        try {
            CameraUpdateFactory.setDelegate(creator.aye());
            com.google.android.gms.maps.model.b.a(creator.ayf());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Synchronized on the class, so two concurrent callers cannot both run the setup.
     */
    public static synchronized int initialize(Context context) {
        com.google.android.gms.common.internal.c.k(context, "Context is null");
        if (!initialized) {
            try {
                w creator = u.gU(context);
                initializeDelegate(creator);
                initialized = true;
            } catch (GooglePlayServicesNotAvailableException e) {
                return e.cgI;
            }
        }

        return 0;
    }
}
