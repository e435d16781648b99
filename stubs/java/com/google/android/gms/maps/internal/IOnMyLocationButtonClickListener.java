// Stand-in for the maps client's my-location button callback.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

public interface IOnMyLocationButtonClickListener {
    boolean onMyLocationButtonClick() throws RemoteException;

    abstract class Stub implements IOnMyLocationButtonClickListener {
    }
}
