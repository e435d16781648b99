// Stand-in for the maps client's my-location change callback.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface IOnMyLocationChangeListener {
    void onMyLocationChange(IObjectWrapper location) throws RemoteException;

    abstract class Stub implements IOnMyLocationChangeListener {
    }
}
