/*
 * Binder interface with one call, register, that hands a ResultCallback to the receiving side.
 * Unlike the calls in ResultCallback, register is two-way: the proxy blocks for the reply and
 * rethrows any exception the receiver reported, and the Stub writes writeNoException only after
 * register returns. The callback crosses as a strong binder and is rebuilt on the other side with
 * ResultCallback.Stub.asInterface.
 */
package com.valralio.ipc.iap;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SavingCallback extends IInterface
{
  public abstract void register(ResultCallback callback)
  throws RemoteException;

  public static abstract class Stub extends Binder
    implements SavingCallback
  {
    /**
     * A null binder gives null; a local object under this descriptor is returned as it is,
     * anything else is wrapped in a Proxy.
     */
    public static SavingCallback asInterface(IBinder binder)
    {
      SavingCallback result;
      if (binder == null)
      {
        result = null;
      }
      else
      {
        IInterface localInterface = binder.queryLocalInterface("com.valralio.ipc.iap.SavingCallbackRequestBinder");
        if ((localInterface == null) || (!(localInterface instanceof SavingCallback)))
        {
          result = new Proxy(binder);
        }
        else
        {
          result = (SavingCallback)localInterface;
        }
      }
      return result;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean handled;
      switch (code)
      {
      default:
        handled = super.onTransact(code, data, reply, flags);
        break;
      case 1598968902:
        reply.writeString("com.valralio.ipc.iap.SavingCallbackRequestBinder");
        handled = true;
        break;
      case 1:
        data.enforceInterface("com.valralio.ipc.iap.SavingCallbackRequestBinder");
        // A null binder sent by the proxy arrives here as a null callback, which is passed on to
        // register.
        ResultCallback callback = ResultCallback.Stub.asInterface(data.readStrongBinder());
        register(callback);
        // The reply carries only the exception header, which Proxy.register reads back with
        // readException.
        reply.writeNoException();
        handled = true;
      }
      return handled;
    }

    private static final class Proxy
      implements SavingCallback
    {
      private IBinder remote;

      Proxy(IBinder binder)
      {
        this.remote = binder;
      }

      public final IBinder asBinder()
      {
        return this.remote;
      }

      public final void register(ResultCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.valralio.ipc.iap.SavingCallbackRequestBinder");
          // A null callback is sent as a null binder rather than failing, so the receiver must
          // handle null.
          IBinder callbackBinder = null;
          if (callback != null)
            callbackBinder = callback.asBinder();
          data.writeStrongBinder(callbackBinder);
          this.remote.transact(1, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
