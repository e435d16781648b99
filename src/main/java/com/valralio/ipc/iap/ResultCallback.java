/*
 * Binder callback through which the service delivers the result of a request: onResponse with a
 * response string, or onError with the request, an error code and a message. The Stub registers
 * itself under its descriptor at construction, so a callback used in its own process is called
 * directly instead of through a Proxy. Transaction 1 is onError and 2 is onResponse, the reverse
 * of declaration order, and both sides must keep that mapping. Both proxy calls are one-way, so
 * the service does not wait while the app handles a result.
 */
package com.valralio.ipc.iap;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultCallback extends IInterface
{
  public abstract void onResponse(String response)
    throws RemoteException;

  public abstract void onError(String request, int errorCode, String message)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements ResultCallback
  {
    public Stub()
    {
      // Registering here is what lets queryLocalInterface in asInterface find this object within
      // the same process.
      attachInterface(this, "com.valralio.ipc.iap.ResultIap");
    }

    public static ResultCallback asInterface(IBinder binder)
    {
      ResultCallback result;
      if (binder == null)
        result = null;
      else{
          IInterface localInterface = binder.queryLocalInterface("com.valralio.ipc.iap.ResultIap");
          if ((localInterface != null) && ((localInterface instanceof ResultCallback)))
              result = (ResultCallback)localInterface;
          else
              result = new Proxy(binder);
      }
      return result;
    }

    /**
     * A local stub is its own binder, which is what writeStrongBinder sends across when a Proxy
     * passes this callback.
     */
    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean handled;
      switch (code)
      {
      // Unknown codes fall through to Binder's own handling, which returns false for codes it does
      // not know.
      default:
        handled = super.onTransact(code, data, reply, flags);
        break;
      case 1598968902:
        reply.writeString("com.valralio.ipc.iap.ResultIap");
        handled = true;
        break;
      case 1:
        data.enforceInterface("com.valralio.ipc.iap.ResultIap");
        String request = data.readString();
        int errorCode = data.readInt();
        String message = data.readString();
        onError(request, errorCode, message);
        handled = true;
        break;
      case 2:
        data.enforceInterface("com.valralio.ipc.iap.ResultIap");
        String response = data.readString();
        onResponse(response);
        handled = true;
      }
      return handled;
    }

    private static final class Proxy
      implements ResultCallback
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

      public final void onError(String request, int errorCode, String message)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.valralio.ipc.iap.ResultIap");
          data.writeString(request);
          data.writeInt(errorCode);
          data.writeString(message);
          // One-way, so the call returns at once and no reply or exception from the app comes back
          // to the caller.
          this.remote.transact(1, data, null, 1);
        }
        finally
        {
          data.recycle();
        }
      }

      public final void onResponse(String response)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.valralio.ipc.iap.ResultIap");
          data.writeString(response);
          this.remote.transact(2, data, null, 1);
        }
        finally
        {
          data.recycle();
        }
      }
    }
  }
}
