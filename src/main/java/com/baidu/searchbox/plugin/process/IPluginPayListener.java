package com.baidu.searchbox.plugin.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
/**
 * Pay page events from the wallet plugin: back, action clicks and the pay result.
 */
public interface IPluginPayListener extends IInterface {
    boolean onBackClicked(String result) throws RemoteException;

    void onActionClicked(String resultActionURL, int index) throws RemoteException;

    void onPay(String notifyStype, int code, String message) throws RemoteException;

    /** The local end: a binder that runs each call on this object. */
    abstract class Stub extends Binder implements IPluginPayListener {
        private static final String DESCRIPTOR = "com.baidu.searchbox.plugin.process.IPluginPayListener";
        static final int TRANSACTION_onBackClicked = 1;
        static final int TRANSACTION_onActionClicked = 2;
        static final int TRANSACTION_onPay = 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when the binder lives in this process, else a proxy to it. */
        public static IPluginPayListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPluginPayListener) {
                return (IPluginPayListener) local;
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
                case TRANSACTION_onBackClicked: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg_result = data.readString();
                    boolean handled = onBackClicked(arg_result);
                    reply.writeNoException();
                    reply.writeInt(handled ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onActionClicked: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg_resultActionURL = data.readString();
                    int arg_index = data.readInt();
                    onActionClicked(arg_resultActionURL, arg_index);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPay: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg_notifyStype = data.readString();
                    int arg_code = data.readInt();
                    String arg_message = data.readString();
                    onPay(arg_notifyStype, arg_code, arg_message);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPluginPayListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean onBackClicked(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    mRemote.transact(TRANSACTION_onBackClicked, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onActionClicked(String resultActionURL, int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(resultActionURL);
                    data.writeInt(index);
                    mRemote.transact(TRANSACTION_onActionClicked, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPay(String notifyStype, int code, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(notifyStype);
                    data.writeInt(code);
                    data.writeString(message);
                    mRemote.transact(TRANSACTION_onPay, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
