/*
 * Reads and writes ConnectionResult as a tagged parcel, where each value is written under a
 * numeric id and read back by matching that id, so the order of fields in the parcel does not
 * matter. The writer a() and the reader as() must agree on ids 1 to 4; changing one side alone
 * swaps or drops values.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zzb;

public final class f implements Parcelable.Creator
{
    private static ConnectionResult as(final Parcel parcel)
    {
        final int end = zzb.al(parcel);
        // A value missing from the parcel keeps its default, so a parcel holding only field 1
        // yields a second code of 0 and a null intent and text.
        int firstCode = 0;
        int secondCode = 0;
        PendingIntent pendingIntent = null;
        String text = null;
        while (parcel.dataPosition() < end)
        {
            final int header = parcel.readInt();
            // The lower 16 bits of the header hold the field id
            switch (0xffff & header)
            {
                // A header whose id is not 1 to 4 goes to zzb.b and leaves the four values
                // unchanged.
                default:
                    zzb.b(parcel, header);
                    break;
                case 1:
                    firstCode = zzb.e(parcel, header);
                    break;
                case 2:
                    secondCode = zzb.e(parcel, header);
                    break;
                case 3:
                    pendingIntent = zzb.a(parcel, header, PendingIntent.CREATOR);
                    break;
                case 4:
                    text = zzb.o(parcel, header);
                    break;
            }
        }
        // The loop stops once the position reaches end, so a position past end means a field ran
        // beyond the declared size and the parcel is rejected.
        if (parcel.dataPosition() != end)
        {
            throw new zzb.zza("Overread allowed size end=" + end, parcel);
        }
        return new ConnectionResult(firstCode, secondCode, pendingIntent, text);
    }

    static void a(final ConnectionResult connectionResult, final Parcel parcel, final int n)
    {
        final int start = com.google.android.gms.common.internal.safeparcel.a_2.F(parcel, 20293);
        com.google.android.gms.common.internal.safeparcel.a_2.d(parcel, 1, connectionResult.dle);
        com.google.android.gms.common.internal.safeparcel.a_2.d(parcel, 2, connectionResult.dnt);
        com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 3, connectionResult.dnu, n, false);
        com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 4, connectionResult.dnv, false);
        // The start value from F is handed to G after the last field, so any new field write
        // belongs between these two calls.
        com.google.android.gms.common.internal.safeparcel.a_2.G(parcel, start);
    }

    @Override
    public final Object[] newArray(final int n)
    {
        return new ConnectionResult[n];
    }

    @Override
    public final Object createFromParcel(final Parcel parcel)
    {
        return as(parcel);
    }
}
