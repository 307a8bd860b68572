/*
 * Sends one login result code from one process to another over Binder. Stub.asInterface gives back
 * the local implementation or a Proxy. The Proxy writes the interface token and then the code into
 * a Parcel and waits on transact. onTransact checks the token, reads the code and calls onResult
 * on the subclass.
 */
package com.baidu.searchbox.plugin.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
/**
 * Reports one login result code across processes.
 */
public interface OnPluginLoginResultListener extends IInterface {
    void onResult(int code) throws RemoteException;

    /** The local end: a binder that runs each call on this object. */
    abstract class Stub extends Binder implements OnPluginLoginResultListener {
        private static final String DESCRIPTOR = "com.baidu.searchbox.plugin.process.OnPluginLoginResultListener";
        /**
         * Must match between Proxy and onTransact; any other code falls through to Binder.
         */
        static final int TRANSACTION_onResult = 1;

        public Stub() {
            // Attaching under the descriptor is what lets asInterface return this object itself
            // within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when the binder lives in this process, else a proxy to it. */
        public static OnPluginLoginResultListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof OnPluginLoginResultListener) {
                return (OnPluginLoginResultListener) local;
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
                    // Rejects a request whose token differs from the descriptor with a
                    // SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    int arg_code = data.readInt();
                    onResult(arg_code);
                    // Tells the caller's readException that no error occurred.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements OnPluginLoginResultListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    // This is a synchronous call, so it returns only after the remote onResult has
                    // run or failed.
                    mRemote.transact(TRANSACTION_onResult, data, reply, 0);
                    // Raises here any exception that the remote side reported.
                    reply.readException();
                } finally {
                    // Both pooled parcels are released whatever happens in the try block.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
