/*
 * Reads and writes TokenData as six fields, each tagged with an id. Method a writes version,
 * token, expiration time, the two flags and scopes as fields 1 to 6, between the F call and a G
 * call given F's result. createFromParcel reads each field header, routes on the id, and builds
 * TokenData from whatever was found. The ids there must match the ones a writes.
 */
package com.google.android.gms.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zzb;

import java.util.ArrayList;

public final class g implements Parcelable.Creator {
    static void a(TokenData tokenData, Parcel parcel) {
        int start = com.google.android.gms.common.internal.safeparcel.a_2.F(parcel, 20293);
        com.google.android.gms.common.internal.safeparcel.a_2.d(parcel, 1, tokenData.dle);
        com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 2, tokenData.dlf, false);
        com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 3, tokenData.dlg);
        com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 4, tokenData.dlh);
        com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 5, tokenData.dli);
        com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 6, tokenData.dlj);
        com.google.android.gms.common.internal.safeparcel.a_2.G(parcel, start);
    }

    /**
     * Locals hold each field's default in case that field is missing: null for scopes, token and
     * expiration time, false for both flags, 0 for version.
     */
    public final Object createFromParcel(Parcel parcel) {
        ArrayList<String> scopes = null;
        boolean isSsoAccount = false;
        int end = zzb.al(parcel);
        boolean isCached = false;
        Long expirationTime = null;
        String token = null;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (65535 & readInt) {
                case 1:
                    version = zzb.e(parcel, readInt);
                    break;
                case 2:
                    token = zzb.o(parcel, readInt);
                    break;
                case 3:
                    // The expiration time is a boxed Long, so a token with no field 3 passes null
                    // rather than 0.
                    expirationTime = zzb.h(parcel, readInt);
                    break;
                case 4:
                    // Fields 4 and 5 both go through zzb.c, and only their ids tell isCached and
                    // isSsoAccount apart.
                    isCached = zzb.c(parcel, readInt);
                    break;
                case 5:
                    isSsoAccount = zzb.c(parcel, readInt);
                    break;
                case 6:
                    scopes = zzb.C(parcel, readInt);
                    break;
                // Ids outside 1 to 6 are handed to zzb.b, and the loop goes on to the next header.
                default:
                    zzb.b(parcel, readInt);
                    break;
            }
        }
        // The loop ends once the position reaches or passes end. Only an exact match builds
        // TokenData: with end 60 and a final position of 64, zzb.zza is thrown with the end value
        // in its message.
        if (parcel.dataPosition() == end) {
            return new TokenData(version, token, expirationTime, isCached, isSsoAccount, scopes);
        }
        throw new zzb.zza(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
    }

    /**
     * Creates an empty array for Parcelable.Creator, with every slot null.
     */
    public final Object[] newArray(int i) {
        return new TokenData[i];
    }
}
