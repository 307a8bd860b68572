/*
 * The reverse channel of BaiduSSOInfo. The calling app extends Stub to receive the result string;
 * the service, given that binder, calls onResult through a Proxy that parcels the string and waits
 * for the reply.
 */
package com.baidu.sumeru.sso.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which HandleSSOService hands a calling app its auto-login result
 * (JSON text). Written the way the aidl tool writes an interface.
 */
public interface BaiduSSOInfoListener extends IInterface {

    void onResult(String result) throws RemoteException;

    /** The calling app's side: implements onResult. */
    abstract class Stub extends Binder implements BaiduSSOInfoListener {
        /**
         * Distinct from BaiduSSOInfo's token, so enforceInterface rejects a parcel meant for the
         * other interface.
         */
        private static final String DESCRIPTOR = "com.baidu.sumeru.sso.aidl.BaiduSSOInfoListener";

        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static BaiduSSOInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Same-process listeners are called directly, and remote ones through a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof BaiduSSOInfoListener) {
                return (BaiduSSOInfoListener) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Only one code is handled; every other code goes to Binder's default handling.
            if (code == TRANSACTION_onResult) {
                data.enforceInterface(DESCRIPTOR);
                onResult(data.readString());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements BaiduSSOInfoListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The result string is the only payload; a null result is delivered as null.
                    data.writeString(result);
                    // The call blocks until the calling app's onResult returns, and readException
                    // rethrows its failure here.
                    remote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally, so the parcels return to the pool on every path.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
