/*
 * Collects startup options for a map in nullable fields that stay null unless something sets them.
 * createFromAttributes fills them from a layout AttributeSet and sets only the attributes that are
 * present. The package-private constructor takes every value, passing each boolean flag as a byte
 * through l.i. Writing to a Parcel goes through GoogleMapOptionsCreator, whose instance is also
 * CREATOR.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.google.android.gms.a_2.c;
import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.maps.a.l;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class GoogleMapOptions extends zza implements ReflectedParcelable {
    public static final Parcelable.Creator<GoogleMapOptions> CREATOR;
    /**
     * It is 1 when built by the public constructor, and otherwise whatever the package-private
     * constructor was given.
     */
    final int versionCode;
    /**
     * The Boolean and Float fields stay null unless an attribute or the package-private
     * constructor sets them.
     */
    Boolean zOrderOnTop;
    Boolean useViewLifecycle;
    /**
     * Holds -1 until set from the mapType attribute or by the package-private constructor.
     */
    int mapType;
    CameraPosition camera;
    Boolean zoomControlsEnabled;
    Boolean compassEnabled;
    Boolean scrollGesturesEnabled;
    Boolean zoomGesturesEnabled;
    Boolean tiltGesturesEnabled;
    Boolean rotateGesturesEnabled;
    Boolean liteMode;
    Boolean mapToolbarEnabled;
    Boolean ambientEnabled;
    Float minZoomPreference;
    Float maxZoomPreference;
    LatLngBounds latLngBoundsForCameraTarget;

    public static GoogleMapOptions createFromAttributes(Context context, AttributeSet attrs) {
        // A null AttributeSet gives null, not an options object holding defaults.
        if(attrs == null) {
            return null;
        } else {
            TypedArray attributes = context.getResources().obtainAttributes(attrs, c.MapAttrs);
            GoogleMapOptions options = new GoogleMapOptions();
            if(attributes.hasValue(c.MapAttrs_mapType)) {
                // Stored directly without a setter. The -1 default cannot take effect because
                // hasValue is checked first.
                options.mapType = attributes.getInt(c.MapAttrs_mapType, -1);
            }

            if(attributes.hasValue(c.MapAttrs_zOrderOnTop)) {
                // For this and every attribute below, the default passed to getBoolean or getFloat
                // is used only when the attribute is absent, which hasValue has already ruled out,
                // so the stored value comes from the layout.
                options.setZOrderOnTop(attributes.getBoolean(c.MapAttrs_zOrderOnTop, false));
            }

            if(attributes.hasValue(c.MapAttrs_useViewLifecycle)) {
                options.setUseViewLifecycle(attributes.getBoolean(c.MapAttrs_useViewLifecycle, false));
            }

            if(attributes.hasValue(c.MapAttrs_uiCompass)) {
                options.setCompassEnabled(attributes.getBoolean(c.MapAttrs_uiCompass, true));
            }

            if(attributes.hasValue(c.MapAttrs_uiRotateGestures)) {
                options.setRotateGesturesEnabled(attributes.getBoolean(c.MapAttrs_uiRotateGestures, true));
            }

            if(attributes.hasValue(c.MapAttrs_uiScrollGestures)) {
                options.setScrollGesturesEnabled(attributes.getBoolean(c.MapAttrs_uiScrollGestures, true));
            }

            if(attributes.hasValue(c.MapAttrs_uiTiltGestures)) {
                options.setTiltGesturesEnabled(attributes.getBoolean(c.MapAttrs_uiTiltGestures, true));
            }

            if(attributes.hasValue(c.MapAttrs_uiZoomGestures)) {
                options.setZoomGesturesEnabled(attributes.getBoolean(c.MapAttrs_uiZoomGestures, true));
            }

            if(attributes.hasValue(c.MapAttrs_uiZoomControls)) {
                options.setZoomControlsEnabled(attributes.getBoolean(c.MapAttrs_uiZoomControls, true));
            }

            if(attributes.hasValue(c.MapAttrs_liteMode)) {
                options.setLiteMode(attributes.getBoolean(c.MapAttrs_liteMode, false));
            }

            if(attributes.hasValue(c.MapAttrs_uiMapToolbar)) {
                options.setMapToolbarEnabled(attributes.getBoolean(c.MapAttrs_uiMapToolbar, true));
            }

            if(attributes.hasValue(c.MapAttrs_ambientEnabled)) {
                options.setAmbientEnabled(attributes.getBoolean(c.MapAttrs_ambientEnabled, false));
            }

            if(attributes.hasValue(c.MapAttrs_cameraMinZoomPreference)) {
                options.setMinZoomPreference(attributes.getFloat(c.MapAttrs_cameraMinZoomPreference, Float.NEGATIVE_INFINITY));
            }

            if(attributes.hasValue(c.MapAttrs_cameraMaxZoomPreference)) {
                // 1.0F / 0.0F is positive infinity, the mirror of the NEGATIVE_INFINITY default
                // used for the minimum.
                options.setMaxZoomPreference(attributes.getFloat(c.MapAttrs_cameraMaxZoomPreference, 1.0F / 0.0F));
            }

            // These two read the raw AttributeSet with the context rather than the TypedArray.
            // They run whether or not the layout sets any camera attributes.
            options.latLngBoundsForCameraTarget = LatLngBounds.d(context, attrs);
            options.camera = CameraPosition.c(context, attrs);
            // Recycled only after the last read, since a TypedArray must not be used after
            // recycle.
            attributes.recycle();
            return options;
        }
    }

    public GoogleMapOptions() {
        // Both constructors repeat these defaults, so a new instance starts with mapType -1 and
        // with null zoom preferences and bounds.
        this.mapType = -1;
        this.minZoomPreference = null;
        this.maxZoomPreference = null;
        this.latLngBoundsForCameraTarget = null;
        this.versionCode = 1;
    }

    GoogleMapOptions(int versionCode, byte zOrderOnTop, byte useViewLifecycle, int mapType, CameraPosition camera, byte zoomControlsEnabled, byte compassEnabled, byte scrollGesturesEnabled, byte zoomGesturesEnabled, byte tiltGesturesEnabled, byte rotateGesturesEnabled, byte liteMode, byte mapToolbarEnabled, byte ambientEnabled, Float minZoomPreference, Float maxZoomPreference, LatLngBounds latLngBoundsForCameraTarget) {
        // Defaults are set first and then overwritten from the arguments, so these opening
        // assignments leave no lasting effect.
        this.mapType = -1;
        this.minZoomPreference = null;
        this.maxZoomPreference = null;
        this.latLngBoundsForCameraTarget = null;
        this.versionCode = versionCode;
        // Each byte flag goes through l.i before it is stored in the matching Boolean field;
        // camera, the two Float values and the bounds are stored as given.
        this.zOrderOnTop = l.i(zOrderOnTop);
        this.useViewLifecycle = l.i(useViewLifecycle);
        this.mapType = mapType;
        this.camera = camera;
        this.zoomControlsEnabled = l.i(zoomControlsEnabled);
        this.compassEnabled = l.i(compassEnabled);
        this.scrollGesturesEnabled = l.i(scrollGesturesEnabled);
        this.zoomGesturesEnabled = l.i(zoomGesturesEnabled);
        this.tiltGesturesEnabled = l.i(tiltGesturesEnabled);
        this.rotateGesturesEnabled = l.i(rotateGesturesEnabled);
        this.liteMode = l.i(liteMode);
        this.mapToolbarEnabled = l.i(mapToolbarEnabled);
        this.ambientEnabled = l.i(ambientEnabled);
        this.minZoomPreference = minZoomPreference;
        this.maxZoomPreference = maxZoomPreference;
        this.latLngBoundsForCameraTarget = latLngBoundsForCameraTarget;
    }

    /**
     * The private setters return this for chaining, but createFromAttributes calls each one as a
     * single statement and ignores the result.
     */
    private GoogleMapOptions setMinZoomPreference(float value) {
        this.minZoomPreference = Float.valueOf(value);
        return this;
    }

    private GoogleMapOptions setMaxZoomPreference(float value) {
        this.maxZoomPreference = Float.valueOf(value);
        return this;
    }

    private GoogleMapOptions setZOrderOnTop(boolean value) {
        this.zOrderOnTop = Boolean.valueOf(value);
        return this;
    }

    private GoogleMapOptions setUseViewLifecycle(boolean value) {
        this.useViewLifecycle = Boolean.valueOf(value);
        return this;
    }

    private GoogleMapOptions setZoomControlsEnabled(boolean value) {
        this.zoomControlsEnabled = Boolean.valueOf(value);
        return this;
    }

    private GoogleMapOptions setCompassEnabled(boolean value) {
        this.compassEnabled = Boolean.valueOf(value);
        return this;
    }

    private GoogleMapOptions setScrollGesturesEnabled(boolean value) {
        this.scrollGesturesEnabled = Boolean.valueOf(value);
        return this;
    }

    private GoogleMapOptions setZoomGesturesEnabled(boolean value) {
        this.zoomGesturesEnabled = Boolean.valueOf(value);
        return this;
    }

    private GoogleMapOptions setTiltGesturesEnabled(boolean value) {
        this.tiltGesturesEnabled = Boolean.valueOf(value);
        return this;
    }

    private GoogleMapOptions setRotateGesturesEnabled(boolean value) {
        this.rotateGesturesEnabled = Boolean.valueOf(value);
        return this;
    }

    private GoogleMapOptions setLiteMode(boolean value) {
        this.liteMode = Boolean.valueOf(value);
        return this;
    }

    private GoogleMapOptions setMapToolbarEnabled(boolean value) {
        this.mapToolbarEnabled = Boolean.valueOf(value);
        return this;
    }

    private GoogleMapOptions setAmbientEnabled(boolean value) {
        this.ambientEnabled = Boolean.valueOf(value);
        return this;
    }

    /**
     * Hands off to the static writer in GoogleMapOptionsCreator, the same class CREATOR is built
     * from.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        GoogleMapOptionsCreator.writeToParcel(this, parcel, flags);
    }

    static {
        CREATOR = new GoogleMapOptionsCreator();
    }
}
