/*
 * Sends one int result from one process to an onResult implementation in another over Binder. A
 * caller gets a Proxy, or the local Stub, from asInterface. The Proxy parcels the token and the
 * int and transacts code 1. The Stub verifies the token, reads the int and calls its implementer's
 * onResult. The int is passed through unchanged on both sides, with no range checks.
 */
package com.baidu.searchbox.plugin.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface OnBindPhoneListener extends IInterface
{
  public abstract void onResult(int result)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements OnBindPhoneListener
  {
    private static final String DESCRIPTOR = "com.baidu.searchbox.plugin.process.OnBindPhoneListener";
    static final int TRANSACTION_onResult = 1;

    public Stub()
    {
      attachInterface(this, "com.baidu.searchbox.plugin.process.OnBindPhoneListener");
    }

    public static OnBindPhoneListener asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // A local object implementing this interface is returned as is, so same-process calls bypass
      // parceling entirely.
      IInterface localInterface = binder.queryLocalInterface("com.baidu.searchbox.plugin.process.OnBindPhoneListener");
      if ((localInterface != null) && ((localInterface instanceof OnBindPhoneListener)))
        return (OnBindPhoneListener)localInterface;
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
      // This code is answered with only the descriptor string, skipping the token check and the
      // exception header.
      case 1598968902:
        reply.writeString("com.baidu.searchbox.plugin.process.OnBindPhoneListener");
        break;
      case 1:
        data.enforceInterface("com.baidu.searchbox.plugin.process.OnBindPhoneListener");
        // The int is read right after the token, matching where the Proxy wrote it.
        onResult(data.readInt());
        reply.writeNoException();
        break;
      default:
        handled = super.onTransact(code, data, reply, flags);
      }
      return handled;
    }

    private static class Proxy
      implements OnBindPhoneListener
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
        return "com.baidu.searchbox.plugin.process.OnBindPhoneListener";
      }

      public void onResult(int result)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.baidu.searchbox.plugin.process.OnBindPhoneListener");
          // The result is the only payload after the token. The call then blocks on transact until
          // the Stub writes its reply.
          data.writeInt(result);
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
        }
        finally
        {
          // Both parcels are recycled in finally, so they return to the pool whether the call
          // succeeds or throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
