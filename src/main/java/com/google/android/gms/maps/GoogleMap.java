/*
 * Wraps a remote map delegate and forwards each call to it, turning every RemoteException into the
 * unchecked RuntimeRemoteException. Camera moves pass on the opaque object held by a CameraUpdate,
 * and markers come back wrapped in Marker. Each listener setter wraps the caller's listener in a
 * Stub subclass that the delegate can call back, and passes null through to clear it. The
 * UiSettings wrapper is fetched once and cached, while getProjection builds a new Projection on
 * each call.
 */
package com.google.android.gms.maps;

import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.ILocationSourceDelegate;
import com.google.android.gms.maps.internal.IOnCameraChangeListener;
import com.google.android.gms.maps.internal.IOnLocationChangeListener;
import com.google.android.gms.maps.internal.IOnMarkerClickListener;
import com.google.android.gms.maps.internal.IOnMyLocationButtonClickListener;
import com.google.android.gms.maps.internal.IOnMyLocationChangeListener;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.internal.IMarkerDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class GoogleMap {
    /**
     * Checked non-null in the constructor, so every method calls it without a guard.
     */
    private final IGoogleMapDelegate delegate;
    /**
     * Filled lazily by getUiSettings and null until its first call.
     */
    private UiSettings uiSettings;

    public final void moveCamera(CameraUpdate update) {
        try {
            // Reads the package-private delegate field of CameraUpdate, so a null update throws
            // NullPointerException here before any remote call.
            this.delegate.moveCamera(update.delegate);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void animateCamera(CameraUpdate update) {
        try {
            this.delegate.animateCamera(update.delegate);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    protected GoogleMap(IGoogleMapDelegate delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    public final Marker addMarker(MarkerOptions options) {
        try {
            IMarkerDelegate marker = this.delegate.addMarker(options);
            // A null marker delegate yields null rather than a Marker that wraps null.
            return marker != null ? new Marker(marker) : null;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Deprecated
    public final void setOnCameraChangeListener(GoogleMap.OnCameraChangeListener listener) {
        try {
            // Passing null clears the callback on the delegate instead of installing a wrapper.
            if(listener == null) {
                this.delegate.setOnCameraChangeListener((IOnCameraChangeListener) null);
            } else {
                // Declared as a local class so it can read listener, which must therefore stay
                // effectively final.
                class OnCameraChangeListenerFactory extends IOnCameraChangeListener.Stub {
                    OnCameraChangeListenerFactory() {
                    }

                    /**
                     * The CameraPosition from the delegate is dropped because the public listener
                     * takes no arguments; getCameraPosition can fetch it instead.
                     */
                    public final void onCameraChange(CameraPosition cameraPosition) {
                        listener.onCameraChange();
                    }
                }

                this.delegate.setOnCameraChangeListener(new OnCameraChangeListenerFactory());
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * A null listener is passed through as null. Each click wraps the raw marker in a new Marker, so
     * the listener gets a fresh object on every call, and its boolean result goes back to the
     * delegate.
     */
    public final void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
        try {
            if(listener == null) {
                this.delegate.setOnMarkerClickListener((IOnMarkerClickListener) null);
            } else {
                class OnMarkerClickListenerFactory extends IOnMarkerClickListener.Stub {
                    OnMarkerClickListenerFactory() {
                    }


                    public final boolean onMarkerClick(IMarkerDelegate marker) {
                        return listener.onMarkerClick(new Marker(marker));
                    }
                }

                this.delegate.setOnMarkerClickListener(new OnMarkerClickListenerFactory());
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * The listener's boolean result is returned from onMyLocationButtonClick as-is.
     */
    public final void setOnMyLocationButtonClickListener(GoogleMap.OnMyLocationButtonClickListener listener) {
        try {
            this.delegate.setOnMyLocationButtonClickListener(listener == null ? null : new IOnMyLocationButtonClickListener.Stub() {
                public final boolean onMyLocationButtonClick() throws RemoteException {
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
                this.delegate.setOnMyLocationChangeListener((IOnMyLocationChangeListener) null);
            } else {
                class OnMyLocationChangeListenerFactory extends IOnMyLocationChangeListener.Stub {
                    OnMyLocationChangeListenerFactory() {

                    }

                    public final void onMyLocationChange(IObjectWrapper wrappedLocation) {
                        // The wrapped object is cast to Location, so anything else in the wrapper
                        // fails here with ClassCastException.
                        listener.onMyLocationChange((Location) ObjectWrapper.unwrap(wrappedLocation));
                    }
                }

                this.delegate.setOnMyLocationChangeListener(new OnMyLocationChangeListenerFactory());
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setLocationSource(LocationSource locationSource) {
        try {
            // A null source passes through as null; otherwise the Stub relays activate and
            // deactivate to the caller's source.
            this.delegate.setLocationSource(locationSource == null ? null : new ILocationSourceDelegate.Stub() {
                public final void activate(IOnLocationChangeListener locationListener) {
                    // Each activate call hands the source a new adapter that forwards to the
                    // listener the delegate passed in that same call.
                    locationSource.activate(new LocationSource.OnLocationChangedListener() {
                        public final void onLocationChanged(Location location) {
                            try {
                                locationListener.onLocationChanged(location);
                            } catch (RemoteException e) {
                                // A RemoteException from forwarding a location is thrown unchecked
                                // into whatever code called onLocationChanged on the source.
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
            // Returns the delegate's CameraPosition as it is, with no wrapping.
            return this.delegate.getCameraPosition();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setNormalMapType() {
        try {
            this.delegate.setMapType(1);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setMyLocationEnabled() {
        try {
            // Always passes true; this method has no way to pass false.
            this.delegate.setMyLocationEnabled(true);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final UiSettings getUiSettings() {
        try {
            // The delegate is asked only on the first call, and later calls return the same
            // UiSettings object.
            if(this.uiSettings == null) {
                this.uiSettings = new UiSettings(this.delegate.getUiSettings());
            }

            return this.uiSettings;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final Projection getProjection() {
        try {
            // Unlike getUiSettings there is no cache: each call fetches the delegate's projection
            // and wraps it in a new Projection.
            return new Projection(this.delegate.getProjection());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void clear() {
        try {
            // Only the delegate is cleared; the cached uiSettings wrapper is kept.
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
        /**
         * Each click hands over a new Marker wrapper, so an identity comparison against the Marker
         * returned by addMarker does not match.
         */
        boolean onMarkerClick(Marker marker);
    }
}
