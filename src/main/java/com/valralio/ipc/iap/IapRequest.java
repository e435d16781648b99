/*
 * Binder interface between the client and the store's purchase service: Proxy turns each call into
 * a parcel on the calling side, and Stub reads it back and dispatches on the serving side. Both
 * sides must agree on the descriptor string, the transaction numbers 1 to 4 and the order of
 * fields in each parcel. requestConnection and notifyResult are one-way, so the caller gets
 * neither a reply nor an exception back. fetchKey and requestIntent wait for a reply that begins
 * with an exception header.
 */
package com.valralio.ipc.iap;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.valralio.ipc.common.ApiConfigData;
import com.valralio.ipc.common.ClientCallback;

public interface IapRequest extends IInterface
{
  public abstract void requestConnection(String appId, ClientCallback callback, String publicKey, ApiConfigData config)
    throws RemoteException;

  public abstract String fetchKey(String request)
    throws RemoteException;

  public abstract Intent requestIntent(String request, ResultCallback callback, String payload)
    throws RemoteException;

  public abstract void notifyResult(String request, ResultCallback callback, String payload, String extra)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IapRequest
  {
    public Stub()
    {
    }

    /**
     * Returns the object itself when the binder is local and registered under this descriptor,
     * otherwise a Proxy that marshals every call; a null binder gives null.
     */
    public static IapRequest asInterface(IBinder binder)
    {
      IapRequest result;
      if (binder == null)
      {
        result = null;
      }
      else
      {
        IInterface localInterface = binder.queryLocalInterface("com.valralio.ipc.iap.RequestBinder");
        if ((localInterface == null) || (!(localInterface instanceof IapRequest)))
        {
          result = new Proxy(binder);
        }
        else
        {
          result = (IapRequest)localInterface;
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
      // Interface query from the binder framework, answered with the descriptor so the other side
      // can check which interface it holds.
      case 1598968902:
        reply.writeString("com.valralio.ipc.iap.RequestBinder");
        handled = true;
        break;
      case 1:
        // enforceInterface throws SecurityException when the token the caller wrote is not this
        // descriptor, so parcels meant for another interface are rejected.
        data.enforceInterface("com.valralio.ipc.iap.RequestBinder");
        String appId = data.readString();
        ClientCallback clientCallback = ClientCallback.Stub.asInterface(data.readStrongBinder());
        String publicKey = data.readString();
        ApiConfigData config;
        // An int flag comes before the optional config: 0 means null, any other value means the
        // parcel follows, matching the Proxy side.
        if (data.readInt() != 0)
          config = ApiConfigData.CREATOR.createFromParcel(data);
        else
          config = null;
        // Nothing is written to reply because the proxy sends this transaction one-way with no
        // reply parcel; the same holds for transaction 4.
        requestConnection(appId, clientCallback, publicKey, config);
        handled = true;
        break;
      case 2:
        data.enforceInterface("com.valralio.ipc.iap.RequestBinder");
        String keyRequest = data.readString();
        String key = fetchKey(keyRequest);
        reply.writeNoException();
        reply.writeString(key);
        handled = true;
        break;
      case 3:
        data.enforceInterface("com.valralio.ipc.iap.RequestBinder");
        String intentRequest = data.readString();
        ResultCallback intentCallback = ResultCallback.Stub.asInterface(data.readStrongBinder());
        String intentPayload = data.readString();
        Intent intent = requestIntent(intentRequest, intentCallback, intentPayload);
        reply.writeNoException();
        // The same presence flag as the config: 1 followed by the intent, or 0 for null; flag 1 to
        // writeToParcel marks it as a return value.
        if (intent != null)
        {
          reply.writeInt(1);
          intent.writeToParcel(reply, 1);
        }
        else
        {
          reply.writeInt(0);
        }
        handled = true;
        break;
      case 4:
        data.enforceInterface("com.valralio.ipc.iap.RequestBinder");
        String resultRequest = data.readString();
        ResultCallback resultCallback = ResultCallback.Stub.asInterface(data.readStrongBinder());
        String resultPayload = data.readString();
        String resultExtra = data.readString();
        notifyResult(resultRequest, resultCallback, resultPayload, resultExtra);
        handled = true;
        break;
      }
      return handled;
    }

    private static final class Proxy
      implements IapRequest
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

      public final void requestConnection(String appId, ClientCallback callback, String publicKey, ApiConfigData config)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.valralio.ipc.iap.RequestBinder");
          data.writeString(appId);
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          data.writeString(publicKey);
          if (config != null)
          {
            data.writeInt(1);
            config.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // Flag 1 is FLAG_ONEWAY: transact returns without waiting, no reply parcel is used, and
          // errors inside the service are not reported back.
          this.remote.transact(1, data, null, 1);
        }
        finally
        {
          data.recycle();
        }
      }

      public final String fetchKey(String request)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.valralio.ipc.iap.RequestBinder");
          data.writeString(request);
          this.remote.transact(2, data, reply, 0);
          // readException rethrows any exception the service wrote instead of writeNoException,
          // before the result string is read.
          reply.readException();
          String key = reply.readString();
          return key;
        }
        finally
        {
          // Both parcels come from a pool and go back in finally, even when transact or
          // readException throws.
          reply.recycle();
          data.recycle();
        }
      }

      public final Intent requestIntent(String request, ResultCallback callback, String payload)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.valralio.ipc.iap.RequestBinder");
          data.writeString(request);
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          data.writeString(payload);
          this.remote.transact(3, data, reply, 0);
          reply.readException();
          // Reads the presence flag written by the Stub: non-zero means an Intent follows, 0 gives
          // null.
          if (reply.readInt() != 0)
          {
            return Intent.CREATOR.createFromParcel(reply);
          }
          return null;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public final void notifyResult(String request, ResultCallback callback, String payload, String extra)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.valralio.ipc.iap.RequestBinder");
          data.writeString(request);
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          data.writeString(payload);
          data.writeString(extra);
          this.remote.transact(4, data, null, 1);
        }
        finally
        {
          data.recycle();
        }
      }
    }
  }
}
