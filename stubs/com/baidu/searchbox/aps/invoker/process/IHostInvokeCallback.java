package com.baidu.searchbox.aps.invoker.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the plugin host's binder form of a HostInvokeCallback: the result of a host call,
 * with the class of the (serialized) value, sent back across processes.
 */
public interface IHostInvokeCallback extends IInterface {
    void dispatchResult(int errcode, Class<?> clazz, Object result) throws RemoteException;

    /** The local end: a binder that runs each call on this object. */
    abstract class Stub extends Binder implements IHostInvokeCallback {
        private static final String DESCRIPTOR = "com.baidu.searchbox.aps.invoker.process.IHostInvokeCallback";
        static final int TRANSACTION_dispatchResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHostInvokeCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IHostInvokeCallback) {
                return (IHostInvokeCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_dispatchResult) {
                data.enforceInterface(DESCRIPTOR);
                int errcode = data.readInt();
                Class<?> clazz = (Class<?>) data.readSerializable();
                Object result = data.readValue(getClass().getClassLoader());
                dispatchResult(errcode, clazz, result);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IHostInvokeCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void dispatchResult(int errcode, Class<?> clazz, Object result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errcode);
                    data.writeSerializable(clazz);
                    data.writeValue(result);
                    mRemote.transact(TRANSACTION_dispatchResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
