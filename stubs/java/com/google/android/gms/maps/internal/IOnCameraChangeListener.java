// Stand-in for the maps client's camera change callback.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

public interface IOnCameraChangeListener {
    void onCameraChange(CameraPosition position) throws RemoteException;

    abstract class Stub implements IOnCameraChangeListener {
    }
}
