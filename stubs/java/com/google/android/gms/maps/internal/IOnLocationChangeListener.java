// Stand-in for the maps client's location feed into the map.
package com.google.android.gms.maps.internal;

import android.location.Location;
import android.os.RemoteException;

public interface IOnLocationChangeListener {
    void onLocationChanged(Location location) throws RemoteException;
}
