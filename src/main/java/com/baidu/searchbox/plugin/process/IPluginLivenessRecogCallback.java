/*
 * Sends four callbacks from one process to another over Binder. onStart and onFinish take no
 * argument, while onSuccess and onFailure each carry one string. Each Proxy method writes the
 * interface token and its argument, if any, into a Parcel and transacts a fixed code. The Stub
 * checks the token in onTransact, reads the argument back and invokes the matching method on the
 * implementer. The codes are 1 for onStart, 2 for onFinish, 3 for onSuccess and 4 for onFailure,
 * and the Proxy and onTransact must use the same numbers. The interface itself imposes no order
 * among the four calls.
 */
package com.baidu.searchbox.plugin.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IPluginLivenessRecogCallback extends IInterface
{
  public abstract void onFailure(String error)
    throws RemoteException;

  public abstract void onFinish()
    throws RemoteException;

  public abstract void onStart()
    throws RemoteException;

  public abstract void onSuccess(String result)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IPluginLivenessRecogCallback
  {
    private static final String DESCRIPTOR = "com.baidu.searchbox.plugin.process.IPluginLivenessRecogCallback";
    /**
     * onTransact and the Proxy both write these codes as literals rather than reading them from
     * these constants. Editing a value here therefore leaves the wire protocol unchanged.
     */
    static final int TRANSACTION_onFailure = 4;
    static final int TRANSACTION_onFinish = 2;
    static final int TRANSACTION_onStart = 1;
    static final int TRANSACTION_onSuccess = 3;

    public Stub()
    {
      // Registering under the descriptor lets asInterface, called in the same process, find this
      // object and return it directly instead of a Proxy.
      attachInterface(this, "com.baidu.searchbox.plugin.process.IPluginLivenessRecogCallback");
    }

    public static IPluginLivenessRecogCallback asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.baidu.searchbox.plugin.process.IPluginLivenessRecogCallback");
      // When the lookup succeeds the caller holds the implementation itself, and calls run
      // directly on the caller's thread with no parceling.
      if ((localInterface != null) && ((localInterface instanceof IPluginLivenessRecogCallback)))
        return (IPluginLivenessRecogCallback)localInterface;
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // handled stays true for every code listed below. Only the default branch takes its value
      // from Binder.onTransact.
      boolean handled = true;
      switch (code)
      {
      // This code is answered with the descriptor string alone, with no interface check and no
      // exception header.
      case 1598968902:
        reply.writeString("com.baidu.searchbox.plugin.process.IPluginLivenessRecogCallback");
        break;
      case 1:
        data.enforceInterface("com.baidu.searchbox.plugin.process.IPluginLivenessRecogCallback");
        onStart();
        reply.writeNoException();
        break;
      case 2:
        data.enforceInterface("com.baidu.searchbox.plugin.process.IPluginLivenessRecogCallback");
        onFinish();
        reply.writeNoException();
        break;
      case 3:
        data.enforceInterface("com.baidu.searchbox.plugin.process.IPluginLivenessRecogCallback");
        // The string sits right after the token, where the Proxy wrote it. A null written by the
        // Proxy arrives here as null.
        onSuccess(data.readString());
        reply.writeNoException();
        break;
      case 4:
        data.enforceInterface("com.baidu.searchbox.plugin.process.IPluginLivenessRecogCallback");
        onFailure(data.readString());
        reply.writeNoException();
        break;
      default:
        handled = super.onTransact(code, data, reply, flags);
      }
      return handled;
    }

    private static class Proxy
      implements IPluginLivenessRecogCallback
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
        return "com.baidu.searchbox.plugin.process.IPluginLivenessRecogCallback";
      }

      public void onFailure(String error)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.baidu.searchbox.plugin.process.IPluginLivenessRecogCallback");
          data.writeString(error);
          // Code 4 must match the onFailure case in onTransact. The call blocks until the remote
          // side replies, and readException rethrows any exception recorded there.
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
        }
        finally
        {
          // Recycling in finally returns both parcels to the pool even when transact or
          // readException throws.
          reply.recycle();
          data.recycle();
        }
      }

      public void onFinish()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.baidu.searchbox.plugin.process.IPluginLivenessRecogCallback");
          // onFinish and onStart send only the token, so the Stub reads nothing after
          // enforceInterface for codes 1 and 2.
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void onStart()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.baidu.searchbox.plugin.process.IPluginLivenessRecogCallback");
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void onSuccess(String result)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.baidu.searchbox.plugin.process.IPluginLivenessRecogCallback");
          data.writeString(result);
          this.mRemote.transact(3, data, reply, 0);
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
