/*
 * Declares three one-way calls the store service makes back to the client: refusal, a permission
 * request, and the service's public key. Stub receives calls in this process and dispatches each
 * code to one of the abstract methods; Proxy wraps a remote binder and writes the interface token
 * plus, for the key, one string.
 */
package com.valralio.ipc.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the store service answers a connection request; transaction
 * codes 1 to 3 must match on both sides.
 */
public interface ClientCallback extends IInterface
{
  public abstract void onNotAllowed()
    throws RemoteException;

  public abstract void onPermissionRequired()
    throws RemoteException;

  public abstract void onPublicKey(String key)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements ClientCallback
  {
    private static final String DESCRIPTOR = "com.valralio.ipc.common.ClientCallback";

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns the object itself when the binder lives in this process, so calls skip parcelling;
     * otherwise wraps it in a Proxy.
     */
    public static ClientCallback asInterface(IBinder binder)
    {
      if (binder == null)
      {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
      if (localInterface instanceof ClientCallback)
      {
        return (ClientCallback)localInterface;
      }
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
        case 1:
          // Throws SecurityException when the parcel's interface token is not DESCRIPTOR.
          data.enforceInterface(DESCRIPTOR);
          onNotAllowed();
          return true;
        case 2:
          data.enforceInterface(DESCRIPTOR);
          onPermissionRequired();
          return true;
        case 3:
          data.enforceInterface(DESCRIPTOR);
          // Reads the one string that send writes only for code 3.
          onPublicKey(data.readString());
          return true;
        // Answers the framework's interface-descriptor query.
        case INTERFACE_TRANSACTION:
          reply.writeString(DESCRIPTOR);
          return true;
      }
      // Other codes go to Binder's default handling, which returns false for codes it does not
      // know.
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements ClientCallback
    {
      private final IBinder remote;

      Proxy(IBinder remote)
      {
        this.remote = remote;
      }

      public IBinder asBinder()
      {
        return this.remote;
      }

      public void onNotAllowed() throws RemoteException
      {
        send(1, null);
      }

      public void onPermissionRequired() throws RemoteException
      {
        send(2, null);
      }

      public void onPublicKey(String key) throws RemoteException
      {
        send(3, key);
      }

      private void send(int code, String key) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          if (code == 3)
          {
            data.writeString(key);
          }
          // FLAG_ONEWAY returns without waiting for the receiving side to run the method, so no
          // reply parcel is passed.
          this.remote.transact(code, data, null, FLAG_ONEWAY);
        }
        finally
        {
          // Recycled in finally so the pooled parcel goes back even when transact throws.
          data.recycle();
        }
      }
    }
  }
}
