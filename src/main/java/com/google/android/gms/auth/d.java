/*
 * Reads and writes AccountChangeEventsResponse as a run of fields, each tagged with an id. Method
 * a writes the version as field 1 and the event list as field 2, between the F call and a G call
 * given F's result. createFromParcel reads headers until the end position and routes each field by
 * its id. The ids there must match the ones a writes.
 */
package com.google.android.gms.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zzb;

import java.util.ArrayList;

public final class d implements Parcelable.Creator {
    static void a(AccountChangeEventsResponse accountChangeEventsResponse, Parcel parcel) {
        int start = com.google.android.gms.common.internal.safeparcel.a_2.F(parcel, 20293);
        com.google.android.gms.common.internal.safeparcel.a_2.d(parcel, 1, accountChangeEventsResponse.dkW);
        com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 2, accountChangeEventsResponse.dhT, false);
        com.google.android.gms.common.internal.safeparcel.a_2.G(parcel, start);
    }

    public final Object createFromParcel(Parcel parcel) {
        int end = zzb.al(parcel);
        int version = 0;
        ArrayList events = null;
        // A field that never appears keeps its default, so version stays 0 and events stays null.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (65535 & readInt) {
                case 1:
                    version = zzb.e(parcel, readInt);
                    break;
                case 2:
                    events = zzb.c(parcel, readInt, AccountChangeEvent.CREATOR);
                    break;
                // Ids other than 1 and 2 are handed to zzb.b, so the loop goes on to the next
                // header.
                default:
                    zzb.b(parcel, readInt);
                    break;
            }
        }
        // The loop stops once the position reaches or passes end, and only an exact stop is
        // accepted: with end 40 and a final position of 44, zzb.zza is thrown.
        if (parcel.dataPosition() == end) {
            return new AccountChangeEventsResponse(version, events);
        }
        throw new zzb.zza(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
    }

    public final Object[] newArray(int i) {
        return new AccountChangeEventsResponse[i];
    }
}
