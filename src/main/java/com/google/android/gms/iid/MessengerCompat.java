/*
 * Wraps a message endpoint that can be parceled across processes and can report the sender's uid.
 * On API 21 and above it holds a platform Messenger; below that it holds compat, built from a
 * Handler or from a binder. Each constructor sets exactly one of messenger and compat, and
 * getBinder, send, writeToParcel, equals and hashCode branch on which one is set. Parceling writes
 * only the binder, and CREATOR rebuilds the object through the IBinder constructor.
 */
package com.google.android.gms.iid;

import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.internal.ReflectedParcelable;

public class MessengerCompat implements ReflectedParcelable {
    public static final Parcelable.Creator<MessengerCompat> CREATOR = new Parcelable.Creator<MessengerCompat>() {
        private MessengerCompat fromParcel(Parcel parcel) {
            IBinder binder = parcel.readStrongBinder();
            // A null binder in the parcel yields a null MessengerCompat rather than an instance
            // with no endpoint.
            return binder != null ? new MessengerCompat(binder) : null;
        }

        public final MessengerCompat[] newArray(int i) {
            return new MessengerCompat[i];
        }

        public final MessengerCompat createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }
    };
    com.google.android.gms.iid.a_2 compat;
    Messenger messenger;

    private final class HandlerMessengerCompat extends com.google.android.gms.iid.a_2.a_3 {
        Handler handler;

        HandlerMessengerCompat(Handler handler) {
            this.handler = handler;
        }

        public final void send(Message message) throws RemoteException {
            // Below API 21 Message has no sendingUid, so the caller's uid is stored in arg2,
            // overwriting any arg2 the sender set; getSendingUid reads it back from there.
            message.arg2 = Binder.getCallingUid();
            // dispatchMessage handles the message at once on the calling thread instead of queuing
            // it on the handler's looper.
            this.handler.dispatchMessage(message);
        }
    }

    public static int getSendingUid(Message message) {
        return Build.VERSION.SDK_INT >= 21 ? message.sendingUid : message.arg2;
    }

    public MessengerCompat(Handler target) {
        if (Build.VERSION.SDK_INT >= 21) {
            this.messenger = new Messenger(target);
        } else {
            this.compat = new HandlerMessengerCompat(target);
        }
    }

    public MessengerCompat(IBinder binder) {
        if (Build.VERSION.SDK_INT >= 21) {
            this.messenger = new Messenger(binder);
        } else {
            this.compat = com.google.android.gms.iid.a_2.a_3.v(binder);
        }
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        try {
            // Equality and hashCode both use the underlying binder, so two wrappers around one
            // endpoint are equal; an argument of another type gives false through the caught cast
            // failure.
            return getBinder().equals(((MessengerCompat) obj).getBinder());
        } catch (ClassCastException e) {
            return false;
        }
    }

    public final IBinder getBinder() {
        return this.messenger != null ? this.messenger.getBinder() : this.compat.asBinder();
    }

    public int hashCode() {
        return getBinder().hashCode();
    }

    public final void send(Message message) throws RemoteException {
        if (this.messenger != null) {
            this.messenger.send(message);
        } else {
            this.compat.send(message);
        }
    }

    public void writeToParcel(Parcel out, int flags) {
        if (this.messenger != null) {
            out.writeStrongBinder(this.messenger.getBinder());
        } else {
            out.writeStrongBinder(this.compat.asBinder());
        }
    }
}
