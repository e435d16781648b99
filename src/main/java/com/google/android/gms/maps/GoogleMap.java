package com.google.android.gms.maps;

import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.a.ao;
import com.google.android.gms.maps.a.aj;
import com.google.android.gms.maps.a.aq;
import com.google.android.gms.maps.a.ar;
import com.google.android.gms.maps.a.y;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

/**
 * Every method forwards to the delegate. A checked RemoteException is rethrown as an unchecked
 * RuntimeRemoteException.
 */
public final class GoogleMap {
    private final com.google.android.gms.maps.a.b delegate;
    private UiSettings uiSettings;

    public final void moveCamera(CameraUpdate update) {
        try {
            this.delegate.B(update.delegate);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void animateCamera(CameraUpdate update) {
        try {
            this.delegate.C(update.delegate);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    protected GoogleMap(com.google.android.gms.maps.a.b delegate) {
        this.delegate = com.google.android.gms.common.internal.c.aQ(delegate);
    }

    /**
     * When the delegate returns no marker, the result is null rather than a wrapper around null.
     */
    public final com.google.android.gms.maps.model.c addMarker(MarkerOptions options) {
        try {
            com.google.android.gms.maps.model.a.f marker = this.delegate.b(options);
            return marker != null ? new com.google.android.gms.maps.model.c(marker) : null;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * A null listener is passed to the delegate as null. Otherwise a local adapter drops the
     * CameraPosition, because onCameraChange takes no argument.
     */
    @Deprecated
    public final void setOnCameraChangeListener(GoogleMap.OnCameraChangeListener listener) {
        try {
            if(listener == null) {
                this.delegate.a((y) null);
            } else {
                class OnCameraChangeListenerFactory extends y.a_2 {
                    OnCameraChangeListenerFactory() {
                    }

                    public final void a(CameraPosition cameraPosition) {
                        listener.onCameraChange();
                    }
                }

                this.delegate.a(new OnCameraChangeListenerFactory());
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * A null listener is passed through as null. Each click wraps the raw marker in a new c, so
     * the listener gets a fresh object on every call, and its boolean result goes back to the
     * delegate.
     */
    public final void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
        try {
            if(listener == null) {
                this.delegate.a((ao) null);
            } else {
                class OnMarkerClickListenerFactory extends ao.a_2 {
                    OnMarkerClickListenerFactory() {
                    }


                    public final boolean a(com.google.android.gms.maps.model.a.f marker) {
                        return listener.onMarkerClick(new com.google.android.gms.maps.model.c(marker));
                    }
                }

                this.delegate.a(new OnMarkerClickListenerFactory());
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * The listener's boolean result is returned from uA as-is.
     */
    public final void setOnMyLocationButtonClickListener(GoogleMap.OnMyLocationButtonClickListener listener) {
        try {
            this.delegate.a(new aq.a_2() {
                public final boolean uA() throws RemoteException {
                    return listener.onMyLocationButtonClick();
                }
            });
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Deprecated
    public final void setOnMyLocationChangeListener(GoogleMap.OnMyLocationChangeListener listener) {
        try {
            if(listener == null) {
                this.delegate.a((ar) null);
            } else {
                class OnMyLocationChangeListenerFactory extends ar.a_2 {
                    OnMyLocationChangeListenerFactory() {

                    }

                    public final void A(IObjectWrapper wrappedLocation) {
                        listener.onMyLocationChange((Location) com.google.android.gms.dynamic.d.b(wrappedLocation));
                    }
                }

                this.delegate.a(new OnMyLocationChangeListenerFactory());
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * activate gives locationSource an adapter that forwards each Location to locationListener. A
     * RemoteException there is rethrown unchecked from onLocationChanged, on whichever thread the
     * source calls it. deactivate is forwarded unchanged.
     */
    public final void setLocationSource(LocationSource locationSource) {
        try {
            this.delegate.a(new com.google.android.gms.maps.a.c.a_2() {
                public final void a(aj locationListener) {
                    locationSource.activate(new LocationSource.OnLocationChangedListener() {
                        public final void onLocationChanged(Location location) {
                            try {
                                locationListener.f(location);
                            } catch (RemoteException e) {
                                throw new RuntimeRemoteException(e);
                            }
                        }
                    });
                }

                public final void deactivate() {
                    locationSource.deactivate();
                }
            });
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final CameraPosition getCameraPosition() {
        try {
            return this.delegate.axo();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setNormalMapType() {
        try {
            this.delegate.lh(1);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setMyLocationEnabled() {
        try {
            this.delegate.ez(true);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * UiSettings is created on the first call and cached, so later calls return the same instance.
     */
    public final UiSettings getUiSettings() {
        try {
            if(this.uiSettings == null) {
                this.uiSettings = new UiSettings(this.delegate.axG());
            }

            return this.uiSettings;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * A new Projection is built on every call, unlike getUiSettings.
     */
    public final Projection getProjection() {
        try {
            return new Projection(this.delegate.axH());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void clear() {
        try {
            this.delegate.clear();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Deprecated
    public interface OnCameraChangeListener {
        void onCameraChange();
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    @Deprecated
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(com.google.android.gms.maps.model.c marker);
    }
}
