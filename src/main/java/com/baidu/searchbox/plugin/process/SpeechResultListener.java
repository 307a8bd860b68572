/*
 * Carries one callback, an error code with a result string, across a binder between processes. A
 * caller holding an IBinder uses Stub.asInterface to get either the same-process object or a
 * Proxy. The Proxy writes the descriptor token, the int and the string into a parcel and
 * transacts. Stub.onTransact reads them back in that same order before calling onResult on the
 * receiving object.
 */
package com.baidu.searchbox.plugin.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
/**
 * Reports a speech recognition result across processes.
 */
public interface SpeechResultListener extends IInterface {
    void onResult(int errorCode, String result) throws RemoteException;

    /** The local end: a binder that runs each call on this object. */
    abstract class Stub extends Binder implements SpeechResultListener {
        private static final String DESCRIPTOR = "com.baidu.searchbox.plugin.process.SpeechResultListener";
        static final int TRANSACTION_onResult = 1;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object, so
            // asInterface skips the proxy within one process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when the binder lives in this process, else a proxy to it. */
        public static SpeechResultListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof SpeechResultListener) {
                return (SpeechResultListener) local;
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
                    // Checks the token written by the proxy's writeInterfaceToken; a mismatch
                    // throws before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the proxy's write order, int then string, or the values
                    // come out wrong.
                    int arg_errorCode = data.readInt();
                    String arg_result = data.readString();
                    onResult(arg_errorCode, arg_result);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements SpeechResultListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(int errorCode, String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorCode);
                    data.writeString(result);
                    // Flag 0 makes the call wait until the remote onResult returns; readException
                    // then rethrows an exception the other side reported.
                    mRemote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
