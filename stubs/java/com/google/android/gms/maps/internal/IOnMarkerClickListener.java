// Stand-in for the maps client's marker click callback.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.internal.IMarkerDelegate;

public interface IOnMarkerClickListener {
    boolean onMarkerClick(IMarkerDelegate marker) throws RemoteException;

    abstract class Stub implements IOnMarkerClickListener {
    }
}
