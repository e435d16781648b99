package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;

/**
 * Static factory. factoryDelegate is stored by MapsInitializer.initialize, so calls made before
 * that find it still null inside getDelegate.
 */
public final class CameraUpdateFactory {
    private static com.google.android.gms.maps.a.a_2 factoryDelegate;

    public static CameraUpdate newLatLng(LatLng latLng) {
        try {
            // A RemoteException is rethrown as an unchecked RuntimeRemoteException, so callers
            // need no throws clause.
            return new CameraUpdate(getDelegate().c(latLng));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        try {
            return new CameraUpdate(getDelegate().b(latLng, zoom));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        try {
            // The final argument is always 0.
            return new CameraUpdate(getDelegate().a(bounds, width, height, 0));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public static void setDelegate(com.google.android.gms.maps.a.a_2 delegate) {
        factoryDelegate = com.google.android.gms.common.internal.c.aQ(delegate);
    }

    private static com.google.android.gms.maps.a.a_2 getDelegate() {
        // The message names the state in which factoryDelegate was never set.
        return com.google.android.gms.common.internal.c.k(factoryDelegate, "CameraUpdateFactory is not initialized");
    }
}
