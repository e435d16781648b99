/*
 * Decodes zzadh from a Parcel and serializes it again. The reader and the static writer a share
 * ids 1 for the version code, 2 for the name and 3 for the value.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zzb;

/**
 * Parcelable creator for {@link zzadh}.
 */
public final class bt implements Parcelable.Creator {
    private static zzadh aD(Parcel parcel) {
        String value = null;
        int end = zzb.al(parcel);
        int versionCode = 0;
        String name = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The field id is the header int masked to 16 bits, so the high half never changes
            // which case runs; unknown ids are handed to zzb.b.
            switch (65535 & readInt) {
                case 1:
                    versionCode = zzb.e(parcel, readInt);
                    break;
                case 2:
                    name = zzb.o(parcel, readInt);
                    break;
                case 3:
                    value = zzb.o(parcel, readInt);
                    break;
                default:
                    zzb.b(parcel, readInt);
                    break;
            }
        }
        // Reading stops once the position is no longer below end. Landing exactly on end builds
        // the entry, while overshooting it throws zzb.zza naming end.
        if (parcel.dataPosition() == end) {
            return new zzadh(versionCode, name, value);
        }
        throw new zzb.zza(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
    }

    static void a(zzadh entry, Parcel parcel) {
        int start = com.google.android.gms.common.internal.safeparcel.a_2.F(parcel, 20293);
        // Changing an id here without changing aD would make the reader fill the wrong field.
        com.google.android.gms.common.internal.safeparcel.a_2.d(parcel, 1, entry.dle);
        com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 2, entry.mName, false);
        com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 3, entry.mValue, false);
        com.google.android.gms.common.internal.safeparcel.a_2.G(parcel, start);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzadh[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return aD(parcel);
    }
}
