/*
 * Binder interface that carries one integer code and a message back across processes, with a
 * hand-written Stub and proxy in AIDL style. A caller wraps a received IBinder with
 * Stub.asInterface. In the same process that gives the local object; elsewhere it gives a
 * StubProxy that sends onInvokeResult as transaction 1. The receiving Stub unpacks that
 * transaction and calls its own onInvokeResult, so both sides must share the token and write the
 * int before the string.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 回调执行结果
 *
 */
public interface InvokeResultCallback extends IInterface {

    public abstract static class Stub extends Binder implements InvokeResultCallback {

        private static class StubProxy implements InvokeResultCallback {
            private IBinder remote;

            StubProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onInvokeResult(int result, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.baidu.searchbox.aps.plugin.process.InvokeCallback");
                    data.writeInt(result);
                    data.writeString(msg);
                    // Flag 0 makes this a blocking two-way call; readException rethrows any
                    // exception the remote side wrote into the reply.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both pooled parcels are recycled on every path, including when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "com.baidu.searchbox.aps.plugin.process.InvokeCallback");
        }

        public static InvokeResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The local object is returned only when the binder lives in this process and
            // implements this type.
            IInterface i = binder.queryLocalInterface("com.baidu.searchbox.aps.plugin.process.InvokeCallback");
            if (i != null && i instanceof InvokeResultCallback) {
                return (InvokeResultCallback) i;
            } else {
                return new StubProxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result = true;
            switch (code) {
                case 1:
                    // The token is checked first, then the int and string are read in the order
                    // StubProxy wrote them.
                    data.enforceInterface("com.baidu.searchbox.aps.plugin.process.InvokeCallback");
                    onInvokeResult(data.readInt(), data.readString());
                    reply.writeNoException();
                    break;
                // Answers interface-descriptor queries with the same token.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.baidu.searchbox.aps.plugin.process.InvokeCallback");
                    break;
                default:
                    // Unknown codes fall back to Binder's default handling.
                    result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return result;
        }
    }

    void onInvokeResult(int code, String result) throws RemoteException;
}
