// Stand-in for the maps client's projection delegate, which the maps service hands in.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLng;

public interface IProjectionDelegate {
    IObjectWrapper toScreenLocation(LatLng latLng) throws RemoteException;

    LatLng fromScreenLocation(IObjectWrapper point) throws RemoteException;
}
