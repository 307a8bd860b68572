/*
 * Carries two boolean flags from one process to an onLoginStatusChanged implementation in another
 * over Binder. The Proxy writes the interface token and then each flag as an int, 1 or 0, under
 * code 1. The Stub checks the token, reads the two ints in the same order and turns each non-zero
 * value back into true before calling the implementer. For a binder in the same process,
 * asInterface returns the Stub directly, and the flags are passed without encoding.
 */
package com.baidu.searchbox.plugin.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface LoginStatusChangedListener extends IInterface
{
  public abstract void onLoginStatusChanged(boolean first, boolean second)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements LoginStatusChangedListener
  {
    private static final String DESCRIPTOR = "com.baidu.searchbox.plugin.process.LoginStatusChangedListener";
    /**
     * onTransact and the Proxy use the literal 1 for this method rather than this constant.
     */
    static final int TRANSACTION_onLoginStatusChanged = 1;

    public Stub()
    {
      attachInterface(this, "com.baidu.searchbox.plugin.process.LoginStatusChangedListener");
    }

    public static LoginStatusChangedListener asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // A successful lookup means the implementation lives in this process, so it is returned
      // instead of being wrapped in a Proxy.
      IInterface localInterface = binder.queryLocalInterface("com.baidu.searchbox.plugin.process.LoginStatusChangedListener");
      if ((localInterface != null) && ((localInterface instanceof LoginStatusChangedListener)))
        return (LoginStatusChangedListener)localInterface;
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
      // This code returns the descriptor string with no token check and no exception header.
      case 1598968902:
        reply.writeString("com.baidu.searchbox.plugin.process.LoginStatusChangedListener");
        break;
      case 1:
      {
        data.enforceInterface("com.baidu.searchbox.plugin.process.LoginStatusChangedListener");
        // Booleans travel as ints, non-zero meaning true
        boolean first = data.readInt() != 0;
        // The read order must match the Proxy's write order: the first int fills first and the
        // second fills second. Swapping either side would exchange the two flags.
        boolean second = data.readInt() != 0;
        onLoginStatusChanged(first, second);
        reply.writeNoException();
        break;
      }
      default:
        handled = super.onTransact(code, data, reply, flags);
      }
      return handled;
    }

    private static class Proxy
      implements LoginStatusChangedListener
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
        return "com.baidu.searchbox.plugin.process.LoginStatusChangedListener";
      }

      public void onLoginStatusChanged(boolean first, boolean second)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.baidu.searchbox.plugin.process.LoginStatusChangedListener");
          // Example: (true, false) writes 1 then 0, and the Stub reads these back as true and
          // false.
          if (first)
            data.writeInt(1);
          else
            data.writeInt(0);
          if (second)
            data.writeInt(1);
          else
            data.writeInt(0);
          // The call is synchronous, so it returns only after the Stub has replied. readException
          // rethrows any exception recorded remotely.
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
        }
        finally
        {
          // Recycling in finally returns both parcels to the pool even if transact throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
