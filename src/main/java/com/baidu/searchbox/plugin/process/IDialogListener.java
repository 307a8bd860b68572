/*
 * Carries a single int callback from one process to another over Binder. asInterface gives a
 * caller either the Stub itself, when the binder lives in the same process, or a Proxy around a
 * remote binder. Proxy.onClicked writes the interface token and the int into a Parcel and sends
 * transaction code 1. The receiving Stub checks the token in onTransact, reads the int back and
 * calls the implementer's onClicked. Both sides must agree on DESCRIPTOR and the code.
 */
package com.baidu.searchbox.plugin.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IDialogListener
        extends IInterface {
    public abstract void onClicked(int flag)
            throws RemoteException;

    public static abstract class Stub
            extends Binder
            implements IDialogListener {
        private static final String DESCRIPTOR = "com.baidu.searchbox.plugin.process.IDialogListener";
        static final int TRANSACTION_onClicked = 1;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return this
            // object, which is what asInterface relies on to skip parceling within a process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDialogListener asInterface(IBinder iBinder) {
            if (iBinder == null)
                return null;
            else {
                IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                // A null or non-matching local interface means the binder is owned elsewhere, so
                // every call is routed through a new Proxy that parcels its arguments.
                return (iInterface != null) && (iInterface instanceof IDialogListener) ? ((IDialogListener) iInterface) : new Proxy(iBinder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flag);
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onClicked:
                    // A parcel whose interface token differs from DESCRIPTOR is rejected here,
                    // before the int argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    onClicked(data.readInt());
                    reply.writeNoException();
                    return true;
            }
        }

        private static class Proxy
                implements IDialogListener {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onClicked(int flag) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(flag);
                    // Flag 0 makes the call synchronous, so it blocks until the Stub has written
                    // its reply. readException then rethrows any exception the remote side
                    // recorded.
                    this.mRemote.transact(Stub.TRANSACTION_onClicked, parcel, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
