/*
 * Passes location results and error codes from one process to a listener in another over Binder.
 * onReceiveLocation sends a LocationInfo as a Java-serialized object under code 1, and onError
 * sends an int under code 2. asInterface returns the Stub itself for a binder in the same process
 * and a Proxy otherwise. The Stub checks the interface token and rebuilds the argument before
 * calling the implementer's method. The Proxy and onTransact must agree on both codes and on how
 * each argument is written.
 */
package com.baidu.searchbox.plugin.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.searchbox.lib.LocationManager;

import java.io.Serializable;

public abstract interface LocationListener extends IInterface
{
  public abstract void onError(int errorCode)
    throws RemoteException;

  public abstract void onReceiveLocation(LocationManager.LocationInfo locationInfo)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements LocationListener
  {
    private static final String DESCRIPTOR = "com.baidu.searchbox.plugin.process.LocationListener";
    static final int TRANSACTION_onError = 2;
    /**
     * The Proxy and onTransact use the literals 1 and 2, so these constants do not define the
     * codes on the wire.
     */
    static final int TRANSACTION_onReceiveLocation = 1;

    public Stub()
    {
      attachInterface(this, "com.baidu.searchbox.plugin.process.LocationListener");
    }

    public static LocationListener asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // If the binder was created in this process, its registered Stub is returned. Location
      // objects then pass by reference and are not serialized.
      IInterface localInterface = binder.queryLocalInterface("com.baidu.searchbox.plugin.process.LocationListener");
      if ((localInterface != null) && ((localInterface instanceof LocationListener)))
        return (LocationListener)localInterface;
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
      // This code is answered with the descriptor string only, with no token check and no
      // exception header.
      case 1598968902:
        reply.writeString("com.baidu.searchbox.plugin.process.LocationListener");
        break;
      case 1:
      {
        data.enforceInterface("com.baidu.searchbox.plugin.process.LocationListener");
        // The bytes written by writeSerializable in the Proxy are turned back into an object here.
        // A null sent by the Proxy reads back as null and fails the check below, so
        // onReceiveLocation is not called for it.
        Serializable serializable = data.readSerializable();
        // Anything that is not a LocationInfo is silently dropped
        if ((serializable instanceof LocationManager.LocationInfo))
          onReceiveLocation((LocationManager.LocationInfo)serializable);
        // The reply is still marked successful when the object was dropped, so the caller cannot
        // tell that delivery was skipped.
        reply.writeNoException();
        break;
      }
      case 2:
        data.enforceInterface("com.baidu.searchbox.plugin.process.LocationListener");
        // The error code is passed through as received, with no range check.
        onError(data.readInt());
        reply.writeNoException();
        break;
      default:
        handled = super.onTransact(code, data, reply, flags);
      }
      return handled;
    }

    private static class Proxy
      implements LocationListener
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
        return "com.baidu.searchbox.plugin.process.LocationListener";
      }

      public void onError(int errorCode)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.baidu.searchbox.plugin.process.LocationListener");
          data.writeInt(errorCode);
          // Code 2 pairs with the onError case, and the int is the only payload after the token.
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void onReceiveLocation(LocationManager.LocationInfo locationInfo)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.baidu.searchbox.plugin.process.LocationListener");
          // This call compiles only because LocationInfo implements Serializable. The Stub reads
          // the object back with readSerializable.
          data.writeSerializable(locationInfo);
          this.mRemote.transact(1, data, reply, 0);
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
