// Stand-in for the maps client's location source, which the app gives the map.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

public interface ILocationSourceDelegate {
    void activate(IOnLocationChangeListener listener) throws RemoteException;

    void deactivate() throws RemoteException;

    abstract class Stub implements ILocationSourceDelegate {
    }
}
