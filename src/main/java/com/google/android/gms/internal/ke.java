/*
 * Connects callers to a provider of one long value across a Binder boundary. S turns an IBinder
 * into a ke: it returns an object already registered in this process under the descriptor as it
 * is, and otherwise wraps the binder in a_3. a_3 sends each getValue call as transaction 1. On the
 * receiving side, a_2.onTransact unpacks transaction 1, calls the concrete getValue and writes the
 * long back. The descriptor string, the code 1 and the reply order (exception header, then long)
 * must match on both halves.
 */
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ke extends IInterface {

    public static abstract class a_2 extends Binder implements ke
    {
        /**
         * Client-side proxy whose only state is the remote binder; it caches nothing, so every
         * getValue call is a full round trip.
         */
        private static final class a_3
            implements ke
       {

            a_3(IBinder iBinder)
            {
                dnc = iBinder;
            }

            @Override
            public IBinder asBinder()
            {
                return dnc;
            }

            @Override
            public long getValue()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                long l;
                try
                {
                    data.writeInterfaceToken("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
                    dnc.transact(1, data, reply, 0);
                    // Rethrows an exception the remote side recorded in the reply; it must run
                    // before readLong because the stub writes the exception header ahead of the
                    // value.
                    reply.readException();
                    l = reply.readLong();
                }
                finally
                {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return l;
            }

            private IBinder dnc;
        }


        public static ke S(IBinder iBinder)
        {
            ke correlationidprovider;
            if (iBinder == null)
            {
                correlationidprovider = null;
            } else
            {
                IInterface iinterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
                // queryLocalInterface matches only when the binder lives in this process, which
                // skips all marshalling.
                if (iinterface != null && (iinterface instanceof ke))
                {
                    return (ke)iinterface;
                } else
                {
                    return new a_3(iBinder);
                }
            }
            return correlationidprovider;
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel reply, int j)
            throws RemoteException
        {
            boolean flag = true;
            switch (i) {

                // interface descriptor query
                case 1598968902:
                    reply.writeString("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
                    break;

                case 1:
                    // Throws SecurityException if the incoming token differs from the descriptor
                    // the proxy writes.
                    parcel.enforceInterface("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
                    long l = getValue();
                    reply.writeNoException();
                    reply.writeLong(l);
                    break;
                default:
                    // Any other code goes to Binder's default handling, which reports it as not
                    // handled.
                    flag = super.onTransact(i, parcel, reply, j);
            }
            return flag;
        }

    }

	public abstract long getValue()
	            throws RemoteException;

}
