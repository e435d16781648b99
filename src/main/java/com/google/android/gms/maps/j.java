/*
 * Reads and writes GoogleMapOptions as a tagged parcel. a(obj, dest, flags) writes each field
 * under a numeric id from 1 to 18, leaving 13 unused, between a_2.F and a_2.G. bS reads headers
 * until the data position reaches x, switching on the id in each header. Ids with no case go to
 * zzb.b. An id that is never written keeps its initial value, and a read that ends past x throws.
 */
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.google.android.gms.maps.a.l;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class j implements Parcelable.Creator {
    private static GoogleMapOptions bS(Parcel in) {
        int x = zzb.al(in);
        Float minZoomPreference = null;
        // This copies a null, so both zoom preferences start as null and stay null when ids 16 and
        // 17 are absent.
        Float maxZoomPreference = minZoomPreference;
        LatLngBounds latLngBounds = null;
        CameraPosition cameraPosition = null;
        // Every byte flag starts at -1 and keeps that value when its id is missing, while mapType
        // and versionCode start at 0.
        byte zOrderOnTop = (byte) -1;
        byte useViewLifecycle = (byte) -1;
        int mapType = 0;
        byte zoomControlsEnabled = (byte) -1;
        byte compassEnabled = (byte) -1;
        byte scrollGesturesEnabled = (byte) -1;
        byte zoomGesturesEnabled = (byte) -1;
        byte tiltGesturesEnabled = (byte) -1;
        byte rotateGesturesEnabled = (byte) -1;
        byte liteMode = (byte) -1;
        byte mapToolbarEnabled = (byte) -1;
        byte ambientEnabled = (byte) -1;
        int versionCode = 0;
        // Each pass reads one header int and then that field's value, so the position advances
        // until it reaches or passes x.
        while (in.dataPosition() < x) {
            int y = in.readInt();
            // the low 16 bits of the header hold the field id
            switch (0xffff & y) {
                case 1:
                    versionCode = zzb.e(in, y);
                    break;
                case 2:
                    zOrderOnTop = zzb.d(in, y);
                    break;
                case 3:
                    useViewLifecycle = zzb.d(in, y);
                    break;
                case 4:
                    mapType = zzb.e(in, y);
                    break;
                case 5:
                    cameraPosition = zzb.a(in, y, CameraPosition.CREATOR);
                    break;
                case 6:
                    zoomControlsEnabled = zzb.d(in, y);
                    break;
                case 7:
                    compassEnabled = zzb.d(in, y);
                    break;
                case 8:
                    scrollGesturesEnabled = zzb.d(in, y);
                    break;
                case 9:
                    zoomGesturesEnabled = zzb.d(in, y);
                    break;
                case 10:
                    tiltGesturesEnabled = zzb.d(in, y);
                    break;
                case 11:
                    rotateGesturesEnabled = zzb.d(in, y);
                    break;
                case 12:
                    liteMode = zzb.d(in, y);
                    break;
                // There is no case for 13, so an id of 13 is handled by default like any other
                // unmatched id.
                case 14:
                    mapToolbarEnabled = zzb.d(in, y);
                    break;
                case 15:
                    ambientEnabled = zzb.d(in, y);
                    break;
                case 16:
                    minZoomPreference = zzb.k(in, y);
                    break;
                case 17:
                    maxZoomPreference = zzb.k(in, y);
                    break;
                case 18:
                    latLngBounds = zzb.a(in, y, LatLngBounds.CREATOR);
                    break;
                // Unmatched ids are passed to zzb.b, and the loop then continues with the next
                // header.
                default:
                    zzb.b(in, y);
                    break;
            }
        }
        // Only stopping exactly at x builds the object. For example, with x = 120, a last field
        // that leaves the position at 124 makes the loop exit and zzb.zza is thrown.
        if (in.dataPosition() == x) {
            return new GoogleMapOptions(versionCode, zOrderOnTop, useViewLifecycle, mapType, cameraPosition, zoomControlsEnabled, compassEnabled, scrollGesturesEnabled, zoomGesturesEnabled, tiltGesturesEnabled, rotateGesturesEnabled, liteMode, mapToolbarEnabled, ambientEnabled, minZoomPreference, maxZoomPreference, latLngBounds);
        }
        throw new zzb.zza("Overread allowed size end=" + x, in);
    }

    /**
     * The ids here must match the cases in bS. For example, euh is written under 7 and read back
     * into compassEnabled, and eur under 18 becomes latLngBounds. The byte-valued flags are
     * written after passing through l.g. The start value returned by F is handed to G to close the
     * block.
     */
    static void a(GoogleMapOptions obj, Parcel dest, int flags) {
        int start = a_2.F(dest, 20293);
        a_2.d(dest, 1, obj.dle);
        a_2.a(dest, 2, l.g(obj.euc));
        a_2.a(dest, 3, l.g(obj.eud));
        a_2.d(dest, 4, obj.eue);
        a_2.a(dest, 5, obj.euf, flags, false);
        a_2.a(dest, 6, l.g(obj.eug));
        a_2.a(dest, 7, l.g(obj.euh));
        a_2.a(dest, 8, l.g(obj.eui));
        a_2.a(dest, 9, l.g(obj.euj));
        a_2.a(dest, 10, l.g(obj.euk));
        a_2.a(dest, 11, l.g(obj.eul));
        a_2.a(dest, 12, l.g(obj.eum));
        a_2.a(dest, 14, l.g(obj.eun));
        a_2.a(dest, 15, l.g(obj.euo));
        a_2.a(dest, 16, obj.eup);
        a_2.a(dest, 17, obj.euq);
        a_2.a(dest, 18, obj.eur, flags, false);
        a_2.G(dest, start);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GoogleMapOptions[size];
    }

    /**
     * Each parcel is decoded by bS, so a malformed one throws zzb.zza from there.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return bS(parcel);
    }
}
