/*
 * Carries the three outcomes of a dynamic password request from one process to another over
 * Binder. A holder of an IBinder calls Stub.asInterface and gets either the implementing object
 * itself, when it lives in the same process, or a Proxy. Each Proxy method writes the interface
 * token and any argument into a Parcel and makes a blocking transact call. On the receiving side
 * onTransact checks the token, reads the argument in the same order and runs the matching method
 * on the Stub subclass.
 */
package com.baidu.searchbox.plugin.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
/**
 * Reports the result of asking for an SMS dynamic password across processes.
 */
public interface OnPluginGetDynamicPwdListener extends IInterface {
    void onNetworkFailed() throws RemoteException;

    void onSuccess() throws RemoteException;

    void onSystemError(int errCode) throws RemoteException;

    /** The local end: a binder that runs each call on this object. */
    abstract class Stub extends Binder implements OnPluginGetDynamicPwdListener {
        /**
         * Both ends must use this exact string: it is written at the start of every request and
         * checked by enforceInterface and queryLocalInterface.
         */
        private static final String DESCRIPTOR = "com.baidu.searchbox.plugin.process.OnPluginGetDynamicPwdListener";
        /**
         * Proxy and onTransact share these codes to select a method, so changing one side without
         * the other routes calls to the wrong method.
         */
        static final int TRANSACTION_onNetworkFailed = 1;
        static final int TRANSACTION_onSuccess = 2;
        static final int TRANSACTION_onSystemError = 3;

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in this process return
            // this object, so local callers skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when the binder lives in this process, else a proxy to it. */
        public static OnPluginGetDynamicPwdListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof OnPluginGetDynamicPwdListener) {
                return (OnPluginGetDynamicPwdListener) local;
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
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onNetworkFailed: {
                    // Throws SecurityException if the request carries a different token, before
                    // the method is run.
                    data.enforceInterface(DESCRIPTOR);
                    onNetworkFailed();
                    // Writes the no-error header that the Proxy's readException expects.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSystemError: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the single int the Proxy wrote after the token.
                    int arg_errCode = data.readInt();
                    onSystemError(arg_errCode);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes fall to Binder, which answers its own system codes and returns
                    // false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements OnPluginGetDynamicPwdListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onNetworkFailed() throws RemoteException {
                // Parcels come from a shared pool, and the finally block returns both even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous, so this thread waits until the remote
                    // method has returned.
                    mRemote.transact(TRANSACTION_onNetworkFailed, data, reply, 0);
                    // Rethrows an exception that the remote side reported in the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onSuccess, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSystemError(int errCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errCode);
                    mRemote.transact(TRANSACTION_onSystemError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
