package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class Projection {
    private final IProjectionDelegate delegate;

    Projection(IProjectionDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The Point comes back wrapped and is unwrapped with ObjectWrapper.unwrap, then cast.
     * fromScreenLocation wraps its Point with ObjectWrapper.wrap before passing it on. Both methods rethrow RemoteException unchecked.
     */
    public final Point toScreenLocation(LatLng latLng) {
        try {
            return (Point)ObjectWrapper.unwrap(this.delegate.toScreenLocation(latLng));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final LatLng fromScreenLocation(Point point) {
        try {
            return this.delegate.fromScreenLocation(ObjectWrapper.wrap(point));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
