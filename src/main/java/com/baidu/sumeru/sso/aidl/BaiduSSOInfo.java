/*
 * Carries three synchronous calls across processes. Each proxy method writes the interface token
 * and its argument into a parcel, transacts, and rethrows any exception the service reported; the
 * stub checks the token, reads the same argument and dispatches to its own implementation.
 * asInterface returns the local object inside the same process and a Proxy otherwise. Listener
 * binders that arrive are wrapped back into BaiduSSOInfoListener objects on the service side.
 */
package com.baidu.sumeru.sso.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of HandleSSOService: another app registers a BaiduSSOInfoListener and asks
 * for the signed-in user's auto-login info by its app id. Written the way the aidl tool writes
 * an interface.
 */
public interface BaiduSSOInfo extends IInterface {

    void getInfo(String appId) throws RemoteException;

    void registerCallback(BaiduSSOInfoListener cb) throws RemoteException;

    void unregisterCallback(BaiduSSOInfoListener cb) throws RemoteException;

    /** The service's side. */
    abstract class Stub extends Binder implements BaiduSSOInfo {
        /**
         * Written first in every parcel; both sides must agree on it, or enforceInterface throws.
         */
        private static final String DESCRIPTOR = "com.baidu.sumeru.sso.aidl.BaiduSSOInfo";

        /**
         * Codes start at FIRST_CALL_TRANSACTION, and their order must match on both ends.
         */
        static final int TRANSACTION_getInfo = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static BaiduSSOInfo asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Inside the service's own process the binder is the stub itself, so it is returned
            // directly and calls skip parceling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof BaiduSSOInfo) {
                return (BaiduSSOInfo) local;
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
            switch (code) {
                case TRANSACTION_getInfo:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the proxy wrote them; a null app id arrives
                    // as null.
                    getInfo(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder becomes a null listener, because asInterface returns null for
                    // null.
                    registerCallback(BaiduSSOInfoListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCallback(
                            BaiduSSOInfoListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall back to Binder, which handles system transactions such as
                    // interface queries.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements BaiduSSOInfo {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void getInfo(String appId) throws RemoteException {
                call(TRANSACTION_getInfo, appId, null);
            }

            @Override
            public void registerCallback(BaiduSSOInfoListener cb) throws RemoteException {
                call(TRANSACTION_registerCallback, null, cb);
            }

            @Override
            public void unregisterCallback(BaiduSSOInfoListener cb) throws RemoteException {
                call(TRANSACTION_unregisterCallback, null, cb);
            }

            private void call(int code, String appId, BaiduSSOInfoListener cb)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // getInfo carries only the app id, and both callback methods carry only the
                    // listener's binder.
                    if (code == TRANSACTION_getInfo) {
                        data.writeString(appId);
                    } else {
                        data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    }
                    // Flag 0 makes the call wait for the reply, so readException can rethrow an
                    // exception the service reported.
                    remote.transact(code, data, reply, 0);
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
