/*
 * Carries four share events across processes over Binder, each with a description string: item
 * clicked, cancel, complete and error. Stub.asInterface gives the implementing object when it
 * lives in this process and a Proxy when it does not. Every Proxy method writes the interface
 * token and then the description into a Parcel and makes a blocking transact call. On the
 * receiving side onTransact checks the token, reads the description and calls the method picked by
 * the transaction code. The code places no order or count limits on the events.
 */
package com.baidu.searchbox.plugin.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
/**
 * Reports share events (item clicked, cancel, complete, error) across processes.
 */
public interface PluginShareResultListener extends IInterface {
    void onItemClicked(String description) throws RemoteException;

    void onCancel(String description) throws RemoteException;

    void onComplete(String description) throws RemoteException;

    void onError(String description) throws RemoteException;

    /** The local end: a binder that runs each call on this object. */
    abstract class Stub extends Binder implements PluginShareResultListener {
        /**
         * Written first into each request and checked on arrival; a mismatch makes
         * enforceInterface throw SecurityException.
         */
        private static final String DESCRIPTOR = "com.baidu.searchbox.plugin.process.PluginShareResultListener";
        /**
         * Proxy and onTransact share one code per method, so reordering them on one side alone
         * would deliver, for example, a cancel as an item click.
         */
        static final int TRANSACTION_onItemClicked = 1;
        static final int TRANSACTION_onCancel = 2;
        static final int TRANSACTION_onComplete = 3;
        static final int TRANSACTION_onError = 4;

        public Stub() {
            // Registers this object so queryLocalInterface returns it and same-process callers
            // avoid parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when the binder lives in this process, else a proxy to it. */
        public static PluginShareResultListener asInterface(IBinder binder) {
            // A null binder gives null, which callers must handle.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PluginShareResultListener) {
                return (PluginShareResultListener) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the standard query for the interface name without reading the
                    // request.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onItemClicked: {
                    data.enforceInterface(DESCRIPTOR);
                    // Each case reads exactly the one string its Proxy method wrote, and a null
                    // description is passed through as null.
                    String arg_description = data.readString();
                    onItemClicked(arg_description);
                    // Tells the caller's readException that the method returned normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCancel: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg_description = data.readString();
                    onCancel(arg_description);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg_description = data.readString();
                    onComplete(arg_description);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg_description = data.readString();
                    onError(arg_description);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Any other code goes to Binder, which returns false for codes it does not
                    // handle.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Stands in for a listener in another process, and the remote binder is its only state.
         */
        private static class Proxy implements PluginShareResultListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so the proxy can be passed on unchanged.
                return mRemote;
            }

            @Override
            public void onItemClicked(String description) throws RemoteException {
                // Taken from the shared parcel pool and recycled in finally even when the call
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(description);
                    // Flags 0 makes this call synchronous, so the thread waits for the remote
                    // listener to return.
                    mRemote.transact(TRANSACTION_onItemClicked, data, reply, 0);
                    // Surfaces here any exception that the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCancel(String description) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(description);
                    mRemote.transact(TRANSACTION_onCancel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onComplete(String description) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(description);
                    mRemote.transact(TRANSACTION_onComplete, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(String description) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(description);
                    mRemote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
