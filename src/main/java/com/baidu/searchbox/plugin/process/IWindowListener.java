/*
 * Delivers one string, passed as url, from a caller in one process to an onNewWindowOpenUrl
 * implementation in another, over Binder. The caller wraps a binder with asInterface and calls the
 * resulting Proxy, which parcels the token and the string and transacts code 1. The receiving Stub
 * verifies the token, reads the string and calls its own onNewWindowOpenUrl. If the binder is
 * local, asInterface returns the Stub and no parceling happens.
 */
package com.baidu.searchbox.plugin.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IWindowListener extends IInterface
{
  public abstract void onNewWindowOpenUrl(String url)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IWindowListener
  {
    private static final String DESCRIPTOR = "com.baidu.searchbox.plugin.process.IWindowListener";
    static final int TRANSACTION_onNewWindowOpenUrl = 1;

    public Stub()
    {
      attachInterface(this, "com.baidu.searchbox.plugin.process.IWindowListener");
    }

    public static IWindowListener asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.baidu.searchbox.plugin.process.IWindowListener");
      // A local object that does not implement this interface is treated like a remote binder and
      // wrapped in a Proxy.
      if ((localInterface != null) && ((localInterface instanceof IWindowListener)))
        return (IWindowListener)localInterface;
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean handled = true;
      switch (code)
      {
      // This code is answered with the descriptor only, with no token check and no exception
      // header.
      case 1598968902:
        reply.writeString("com.baidu.searchbox.plugin.process.IWindowListener");
        break;
      case 1:
        data.enforceInterface("com.baidu.searchbox.plugin.process.IWindowListener");
        // A null url written by the Proxy is read back as null and passed on unchanged.
        onNewWindowOpenUrl(data.readString());
        reply.writeNoException();
        break;
      default:
        handled = super.onTransact(code, data, reply, flags);
      }
      return handled;
    }

    private static class Proxy
      implements IWindowListener
    {
      private IBinder mRemote;

      Proxy(IBinder binder)
      {
        this.mRemote = binder;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return "com.baidu.searchbox.plugin.process.IWindowListener";
      }

      public void onNewWindowOpenUrl(String url)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.baidu.searchbox.plugin.process.IWindowListener");
          data.writeString(url);

          // Code 1 must equal the case handled in onTransact. Flag 0 waits for the reply so that
          // readException can surface remote failures.
          mRemote.transact(1, data, reply, 0);
          reply.readException();
        }
        finally
        {
          // Both parcels are recycled in finally, so they return to the pool on every path,
          // including a thrown RemoteException.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
