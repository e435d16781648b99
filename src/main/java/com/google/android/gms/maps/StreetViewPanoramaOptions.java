/*
 * Holds startup options for a panorama in nullable fields and writes them to a Parcel through
 * StreetViewPanoramaOptionsCreator, whose instance is also CREATOR. The public constructor fixes
 * versionCode at 1 and turns four flags on by default. The package-private constructor takes every
 * value and passes each flag byte through l.i.
 */
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.maps.a.l;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public final class StreetViewPanoramaOptions extends zza implements ReflectedParcelable {
    public static final Parcelable.Creator<StreetViewPanoramaOptions> CREATOR = new StreetViewPanoramaOptionsCreator();
    Integer radius;
    Boolean userNavigationEnabled;
    Boolean zoomGesturesEnabled;
    Boolean panningGesturesEnabled;
    Boolean streetNamesEnabled;
    /**
     * Neither constructor gives it a default, so it stays null unless it is passed to the
     * package-private constructor.
     */
    Boolean useViewLifecycle;
    LatLng position;
    final int versionCode;
    String panoId;
    StreetViewPanoramaCamera panoramaCamera;

    public StreetViewPanoramaOptions() {
        // These four flags start as true, while useViewLifecycle, radius, position, panoId and
        // panoramaCamera stay null.
        this.userNavigationEnabled = Boolean.valueOf(true);
        this.zoomGesturesEnabled = Boolean.valueOf(true);
        this.panningGesturesEnabled = Boolean.valueOf(true);
        this.streetNamesEnabled = Boolean.valueOf(true);
        this.versionCode = 1;
    }

    /**
     * The arguments come in a different order from the field declarations (camera, panoId,
     * position, radius), so the body assigns them by name.
     */
    StreetViewPanoramaOptions(int versionCode, StreetViewPanoramaCamera panoramaCamera, String panoId, LatLng position, Integer radius, byte userNavigationEnabled, byte zoomGesturesEnabled, byte panningGesturesEnabled, byte streetNamesEnabled, byte useViewLifecycle) {
        // The l.i results below overwrite these true defaults, so they do not survive this
        // constructor.
        this.userNavigationEnabled = Boolean.valueOf(true);
        this.zoomGesturesEnabled = Boolean.valueOf(true);
        this.panningGesturesEnabled = Boolean.valueOf(true);
        this.streetNamesEnabled = Boolean.valueOf(true);
        this.versionCode = versionCode;
        this.panoramaCamera = panoramaCamera;
        this.position = position;
        this.radius = radius;
        this.panoId = panoId;
        this.userNavigationEnabled = l.i(userNavigationEnabled);
        this.zoomGesturesEnabled = l.i(zoomGesturesEnabled);
        this.panningGesturesEnabled = l.i(panningGesturesEnabled);
        this.streetNamesEnabled = l.i(streetNamesEnabled);
        this.useViewLifecycle = l.i(useViewLifecycle);
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        StreetViewPanoramaOptionsCreator.writeToParcel(this, parcel, flags);
    }
}
