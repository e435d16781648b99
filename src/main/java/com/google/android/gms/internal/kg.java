/*
 * Connects callers to a remote factory that takes a wrapped object and an int and returns a new
 * binder. U converts an IBinder into a kg. When the descriptor matches an object in this process,
 * U returns that object. Otherwise U returns an anonymous proxy that sends each a call as
 * transaction 1. a_2.onTransact is the receiving half: it reads the binder and the int in the
 * order the proxy wrote them, calls the concrete a, and writes the returned binder back. The
 * descriptor, the code 1 and the argument order must stay identical on both halves.
 */
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface kg extends IInterface
{
    public abstract class a_2 extends Binder implements kg
    {

        public static kg U(IBinder iBinder)
        {
            kg mobileadssettingmanagercreator;
            if (iBinder == null)
            {
                mobileadssettingmanagercreator = null;
            } else
            {
                IInterface iinterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
                if (iinterface != null && (iinterface instanceof kg))
                {
                    return (kg)iinterface;
                } else
                {
                    // Proxy built inline; its only state is the remote binder captured from U's
                    // argument.
                    return new kg() {

                        @Override
                        public IBinder a(com.google.android.gms.dynamic.c wrapper, int i)
                            throws RemoteException
                        {
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            IBinder asBinder;
                            try
                            {
                                data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
                                // A null wrapper is sent as a null binder instead of failing the
                                // call.
                                if (wrapper != null)
                                    asBinder = wrapper.asBinder();
                                else
                                    asBinder = null;
                                data.writeStrongBinder(asBinder);
                                data.writeInt(i);
                                dnc.transact(1, data, reply, 0);
                                // Raises any exception the remote side recorded before the result
                                // binder is read; the finally block recycles both parcels on
                                // either path.
                                reply.readException();
                                asBinder = reply.readStrongBinder();
                            }
                            finally
                            {
                                reply.recycle();
                                data.recycle();

                            }
                            return asBinder;
                        }

                        @Override
                        public IBinder asBinder()
                        {
							return dnc;
                        }

                        private IBinder dnc;


                        {
                            // Instance initializer stores the binder passed to U; asBinder returns
                            // it, so the proxy can be sent back across processes.
                            dnc = iBinder;
                        }
                    };
                }
            }
            return mobileadssettingmanagercreator;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel reply, int j)
            throws RemoteException
        {
            boolean flag = true;

                switch (i) {

                // interface descriptor query
                case 1598968902:
            		reply.writeString("com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
            		break;
            case 1:
                			parcel.enforceInterface("com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
  // Arguments are read in the proxy's write order, binder first and then int; the binder is
  // rewrapped through dynamic.c.a_2.r before the call.
  IBinder ibinder = a(com.google.android.gms.dynamic.c.a_2.r(parcel.readStrongBinder()), parcel.readInt());
                reply.writeNoException();
                reply.writeStrongBinder(ibinder);
                break;

                default:
                // Codes other than 1 and the descriptor query fall to Binder's default handling.
                flag = super.onTransact(i, parcel, reply, j);

                break;

		}
            return flag;
        }


    }

    public abstract IBinder a(com.google.android.gms.dynamic.c wrapper, int i)
            throws RemoteException;
}
