package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class Projection {
    private final com.google.android.gms.maps.a.f delegate;

    Projection(com.google.android.gms.maps.a.f delegate) {
        this.delegate = delegate;
    }

    /**
     * The Point comes back wrapped and is unwrapped with d.b, then cast. fromScreenLocation wraps
     * its Point with d.aT before passing it on. Both methods rethrow RemoteException unchecked.
     */
    public final Point toScreenLocation(LatLng latLng) {
        try {
            return (Point)com.google.android.gms.dynamic.d.b(this.delegate.d(latLng));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final LatLng fromScreenLocation(Point point) {
        try {
            return this.delegate.D(com.google.android.gms.dynamic.d.aT(point));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
