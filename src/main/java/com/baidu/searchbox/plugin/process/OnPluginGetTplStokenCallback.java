/*
 * Carries the progress and result of a tpl stoken fetch from one process to another over Binder,
 * as four callbacks: start, finish, success with a result string and failure with a message.
 * Stub.asInterface turns an IBinder into either the local implementing object or a Proxy. A Proxy
 * call packs the interface token and any string into a Parcel and waits on transact. The Stub's
 * onTransact checks the token, reads the string back and calls the matching method on the
 * subclass. The code itself enforces no order among the four callbacks.
 */
package com.baidu.searchbox.plugin.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
/**
 * Reports the progress and result of fetching a tpl stoken across processes.
 */
public interface OnPluginGetTplStokenCallback extends IInterface {
    void onStart() throws RemoteException;

    void onFinish() throws RemoteException;

    void onSuccess(String result) throws RemoteException;

    void onFailure(String msg) throws RemoteException;

    /** The local end: a binder that runs each call on this object. */
    abstract class Stub extends Binder implements OnPluginGetTplStokenCallback {
        /**
         * Written first into each request and checked on arrival, so both ends must agree on it
         * exactly.
         */
        private static final String DESCRIPTOR = "com.baidu.searchbox.plugin.process.OnPluginGetTplStokenCallback";
        /**
         * Proxy and onTransact share these codes, and values 1 to 4 must stay paired with the same
         * methods on both sides.
         */
        static final int TRANSACTION_onStart = 1;
        static final int TRANSACTION_onFinish = 2;
        static final int TRANSACTION_onSuccess = 3;
        static final int TRANSACTION_onFailure = 4;

        public Stub() {
            // Lets queryLocalInterface hand this object straight back to callers in the same
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when the binder lives in this process, else a proxy to it. */
        public static OnPluginGetTplStokenCallback asInterface(IBinder binder) {
            // A null binder gives null, not a proxy, so callers must check the result.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof OnPluginGetTplStokenCallback) {
                return (OnPluginGetTplStokenCallback) local;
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
                // Standard descriptor query, which replies with the name without checking a token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onStart: {
                    data.enforceInterface(DESCRIPTOR);
                    onStart();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFinish: {
                    data.enforceInterface(DESCRIPTOR);
                    onFinish();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    // writeString and readString carry null as well, so result may arrive as null.
                    String arg_result = data.readString();
                    onSuccess(arg_result);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFailure: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg_msg = data.readString();
                    onFailure(arg_msg);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes other than the four above and the descriptor query go to Binder's
                    // default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Stands in for an implementation in another process; its only state is the remote binder.
         */
        private static class Proxy implements OnPluginGetTplStokenCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Hands back the remote binder, so a proxy passed on again points to the same
                // remote object.
                return mRemote;
            }

            @Override
            public void onStart() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Blocks until the remote onStart has returned, because flags 0 is not a
                    // one-way call.
                    mRemote.transact(TRANSACTION_onStart, data, reply, 0);
                    // Turns an error that the remote side wrote into the reply into an exception
                    // here.
                    reply.readException();
                } finally {
                    // Recycled in finally so the pooled parcels are freed even when the call
                    // fails.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFinish() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onFinish, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSuccess(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    mRemote.transact(TRANSACTION_onSuccess, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFailure(String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(msg);
                    mRemote.transact(TRANSACTION_onFailure, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
