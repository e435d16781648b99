// Stand-in for the maps client's map delegate, which the maps service (part of Play services)
// hands in; no map service exists here.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.internal.IMarkerDelegate;

public interface IGoogleMapDelegate {
    void moveCamera(IObjectWrapper cameraUpdate) throws RemoteException;

    void animateCamera(IObjectWrapper cameraUpdate) throws RemoteException;

    IMarkerDelegate addMarker(MarkerOptions options) throws RemoteException;

    void setOnCameraChangeListener(IOnCameraChangeListener listener) throws RemoteException;

    void setOnMarkerClickListener(IOnMarkerClickListener listener) throws RemoteException;

    void setOnMyLocationButtonClickListener(IOnMyLocationButtonClickListener listener) throws RemoteException;

    void setOnMyLocationChangeListener(IOnMyLocationChangeListener listener) throws RemoteException;

    void setLocationSource(ILocationSourceDelegate source) throws RemoteException;

    CameraPosition getCameraPosition() throws RemoteException;

    void setMapType(int type) throws RemoteException;

    void setMyLocationEnabled(boolean enabled) throws RemoteException;

    IUiSettingsDelegate getUiSettings() throws RemoteException;

    IProjectionDelegate getProjection() throws RemoteException;

    void clear() throws RemoteException;
}
