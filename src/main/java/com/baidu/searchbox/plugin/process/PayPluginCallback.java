/*
 * Sends one pay result, an int code and a message string, from one process to another over Binder.
 * Stub.asInterface hands back the local implementing object or a Proxy. The Proxy writes token,
 * code and message in that order and waits on transact. onTransact checks the token and reads the
 * int and the string in the same order before calling onResult.
 */
package com.baidu.searchbox.plugin.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
/**
 * Reports a pay result code and message across processes.
 */
public interface PayPluginCallback extends IInterface {
    void onResult(int resultCode, String msg) throws RemoteException;

    /** The local end: a binder that runs each call on this object. */
    abstract class Stub extends Binder implements PayPluginCallback {
        private static final String DESCRIPTOR = "com.baidu.searchbox.plugin.process.PayPluginCallback";
        /**
         * This is the only defined code, and Proxy and onTransact must agree on it.
         */
        static final int TRANSACTION_onResult = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when the binder lives in this process, else a proxy to it. */
        public static PayPluginCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PayPluginCallback) {
                return (PayPluginCallback) local;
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
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int comes first, then the string, and swapping the order on either side
                    // would misread both values.
                    int arg_resultCode = data.readInt();
                    // A null message written by the Proxy comes back as null.
                    String arg_msg = data.readString();
                    onResult(arg_resultCode, arg_msg);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Proxy for an implementation in another process, which stores only the remote binder.
         */
        private static class Proxy implements PayPluginCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(int resultCode, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    data.writeString(msg);
                    // Waits until the remote onResult has finished, since the call is not one-way.
                    mRemote.transact(TRANSACTION_onResult, data, reply, 0);
                    // Throws here if the remote side reported an exception.
                    reply.readException();
                } finally {
                    // Releases the pooled parcels on every exit path.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
