/*
 * Decodes zzadb from a Parcel and writes it back using matching field ids: 1 holds the version
 * code, 2 the name and 3 the value.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zzb;

/**
 * Parcelable creator for {@link zzadb}.
 */
public final class bo implements Parcelable.Creator {
    private static zzadb aC(Parcel parcel) {
        String value = null;
        int end = zzb.al(parcel);
        int versionCode = 0;
        String name = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Only the low 16 bits of each header int choose the field. Ids other than 1 to 3 go
            // to zzb.b and leave the three values unchanged.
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
        // The loop exits only once the position is no longer below end, so any position beyond it
        // means a read passed the bound and raises zzb.zza.
        if (parcel.dataPosition() == end) {
            return new zzadb(versionCode, name, value);
        }
        throw new zzb.zza(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
    }

    static void a(zzadb entry, Parcel parcel) {
        int start = com.google.android.gms.common.internal.safeparcel.a_2.F(parcel, 20293);
        // The ids written here must match the reader's cases, and all fields go between the F and
        // G calls that enclose them.
        com.google.android.gms.common.internal.safeparcel.a_2.d(parcel, 1, entry.dle);
        com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 2, entry.mName, false);
        com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 3, entry.mValue, false);
        com.google.android.gms.common.internal.safeparcel.a_2.G(parcel, start);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzadb[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return aC(parcel);
    }
}
