/*
 * Defines a Binder interface with one remote call, loadModule, plus the stub and proxy that carry
 * it between processes. asInterface hands back the in-process implementation when there is one and
 * otherwise wraps the binder in a proxy. The proxy writes the interface token, the wrapper's
 * binder, the module id and the byte array, then sends transaction 1. onTransact reads the same
 * fields back in that order, calls the local loadModule and writes the result binder, so both
 * sides must keep the field order and the code in step.
 */
package com.google.android.gms.dynamite;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.c;

public interface DynamiteLoaderV2 extends IInterface {
    c loadModule(c iObjectWrapper, String moduleId, byte[] moduleVersion) throws RemoteException;

    public static abstract class DynamiteLoaderV2Stub extends Binder implements DynamiteLoaderV2 {
        /**
         * Returns null for a null binder; otherwise an object registered locally under the
         * descriptor is used directly, so same-process calls skip parceling.
         */
        public static DynamiteLoaderV2 asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamite.IDynamiteLoaderV2");
            // The instanceof check means a local object of some other type under the same
            // descriptor still gets a proxy rather than a failing cast.
            return (localInterface == null || !(localInterface instanceof DynamiteLoaderV2)) ? new DynamiteLoaderV2Proxy(iBinder) : (DynamiteLoaderV2) localInterface;
        }

        private static final class DynamiteLoaderV2Proxy implements DynamiteLoaderV2 {
            private IBinder remote;

            DynamiteLoaderV2Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public final c loadModule(c iObjectWrapper, String moduleId, byte[] moduleVersion) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.dynamite.IDynamiteLoaderV2");
                    data.writeStrongBinder(iObjectWrapper != null ? iObjectWrapper.asBinder() : null);
                    data.writeString(moduleId);
                    data.writeByteArray(moduleVersion);
                    // Flags 0 makes this a blocking two-way call, so the reply parcel is filled
                    // before transact returns.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side wrote before the result binder is
                    // read.
                    reply.readException();
                    return c.a_2.r(reply.readStrongBinder());
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public final IBinder asBinder() {
                return this.remote;
            }
        }

        public boolean onTransact(int transactionCode, Parcel inParcel, Parcel outParcel, int flags) throws RemoteException {
            IBinder iBinder = null;
            switch (transactionCode) {
                case 1:
                    inParcel.enforceInterface("com.google.android.gms.dynamite.IDynamiteLoaderV2");
                    c result = loadModule(c.a_2.r(inParcel.readStrongBinder()), inParcel.readString(), inParcel.createByteArray());
                    outParcel.writeNoException();
                    if (result != null) {
                        iBinder = result.asBinder();
                    }
                    outParcel.writeStrongBinder(iBinder);
                    return true;
                // This is the platform's interface transaction code; the reply carries only the
                // descriptor, so a caller can check which interface the binder serves.
                case 1598968902:
                    outParcel.writeString("com.google.android.gms.dynamite.IDynamiteLoaderV2");
                    return true;
                default:
                    return super.onTransact(transactionCode, inParcel, outParcel, flags);
            }
        }
    }
}
