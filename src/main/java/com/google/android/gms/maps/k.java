/*
 * Reads and writes StreetViewPanoramaOptions in the same tagged layout as GoogleMapOptions, using
 * ids 1 to 10. The writer a(obj, dest, flags) and the switch in bT must agree on each id. bT reads
 * until the data position reaches x, sends unmatched ids to zzb.b, and throws if the position ends
 * past x. Fields whose id is absent keep their initial value.
 */
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.google.android.gms.maps.a.l;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public final class k implements Parcelable.Creator {
    private static StreetViewPanoramaOptions bT(Parcel in) {
        // All five flags are copied from this 0, so a missing flag reads as 0 here, not -1 as in
        // GoogleMapOptions.
        byte userNavigationEnabled = (byte) 0;
        int x = zzb.al(in);
        byte streetNamesEnabled = userNavigationEnabled;
        byte panningGesturesEnabled = userNavigationEnabled;
        byte zoomGesturesEnabled = userNavigationEnabled;
        byte useViewLifecycle = userNavigationEnabled;
        // An Integer read through zzb.f for id 5, left null when that id is absent.
        Integer num = null;
        LatLng latLng = null;
        String str = null;
        StreetViewPanoramaCamera streetViewPanoramaCamera = null;
        int versionCode = 0;
        while (in.dataPosition() < x) {
            int y = in.readInt();
            // the low 16 bits of the header hold the field id
            switch (0xffff & y) {
                case 1:
                    versionCode = zzb.e(in, y);
                    break;
                case 2:
                    streetViewPanoramaCamera = zzb.a(in, y, StreetViewPanoramaCamera.CREATOR);
                    break;
                case 3:
                    str = zzb.o(in, y);
                    break;
                case 4:
                    latLng = zzb.a(in, y, LatLng.CREATOR);
                    break;
                case 5:
                    num = zzb.f(in, y);
                    break;
                case 6:
                    userNavigationEnabled = zzb.d(in, y);
                    break;
                case 7:
                    zoomGesturesEnabled = zzb.d(in, y);
                    break;
                case 8:
                    panningGesturesEnabled = zzb.d(in, y);
                    break;
                case 9:
                    streetNamesEnabled = zzb.d(in, y);
                    break;
                case 10:
                    useViewLifecycle = zzb.d(in, y);
                    break;
                default:
                    zzb.b(in, y);
                    break;
            }
        }
        // As in the GoogleMapOptions reader, only an exact stop at x builds the object, and
        // overshooting x throws zzb.zza.
        if (in.dataPosition() == x) {
            return new StreetViewPanoramaOptions(versionCode, streetViewPanoramaCamera, str, latLng, num, userNavigationEnabled, zoomGesturesEnabled, panningGesturesEnabled, streetNamesEnabled, useViewLifecycle);
        }
        throw new zzb.zza("Overread allowed size end=" + x, in);
    }

    /**
     * The field names shared with GoogleMapOptions carry different ids here. euj is written under
     * 7 and read as zoomGesturesEnabled, and eud under 10 is read as useViewLifecycle, while
     * GoogleMapOptions writes them under 9 and 3.
     */
    static void a(StreetViewPanoramaOptions obj, Parcel dest, int flags) {
        int start = a_2.F(dest, 20293);
        a_2.d(dest, 1, obj.dle);
        a_2.a(dest, 2, obj.eut, flags, false);
        a_2.a(dest, 3, obj.euu, false);
        a_2.a(dest, 4, obj.euv, flags, false);
        a_2.a(dest, 5, obj.euw);
        a_2.a(dest, 6, l.g(obj.eux));
        a_2.a(dest, 7, l.g(obj.euj));
        a_2.a(dest, 8, l.g(obj.euy));
        a_2.a(dest, 9, l.g(obj.euz));
        a_2.a(dest, 10, l.g(obj.eud));
        a_2.G(dest, start);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StreetViewPanoramaOptions[size];
    }

    /**
     * Each parcel is decoded by bT.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return bT(parcel);
    }
}
