/*
 * Builds CameraUpdate objects by asking a shared static factory delegate. That delegate must be
 * installed through setDelegate before any builder is called. Each builder rethrows
 * RemoteException as the unchecked RuntimeRemoteException.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class CameraUpdateFactory {
    /**
     * Shared by every builder and replaced on each setDelegate call.
     */
    private static ICameraUpdateFactoryDelegate factoryDelegate;

    public static CameraUpdate newLatLng(LatLng latLng) {
        try {
            return new CameraUpdate(getDelegate().newLatLng(latLng));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        try {
            return new CameraUpdate(getDelegate().newLatLngZoom(latLng, zoom));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        try {
            // The fixed 0 goes as the fourth argument to newLatLngBoundsWithSize, after the width
            // and height.
            return new CameraUpdate(getDelegate().newLatLngBoundsWithSize(bounds, width, height, 0));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public static void setDelegate(ICameraUpdateFactoryDelegate delegate) {
        factoryDelegate = Preconditions.checkNotNull(delegate);
    }

    private static ICameraUpdateFactoryDelegate getDelegate() {
        // Until setDelegate has run, every builder fails here with the message
        // "CameraUpdateFactory is not initialized".
        return Preconditions.checkNotNull(factoryDelegate, "CameraUpdateFactory is not initialized");
    }
}
