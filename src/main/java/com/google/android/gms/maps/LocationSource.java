/*
 * Supplies Location updates through the listener passed to activate; GoogleMap.setLocationSource
 * relays both activate and deactivate to it.
 */
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {

    void activate(LocationSource.OnLocationChangedListener onLocationChangedListener);

    void deactivate();

    public interface OnLocationChangedListener {

        void onLocationChanged(Location location);
    }
}
