/*
 * Defines a Binder interface that carries install results across processes, in the usual AIDL
 * stub-and-proxy shape. The stub's onTransact unpacks a parcel and calls onInstallResult for code
 * 1 or onInstallDone for code 2 on the local implementation. The proxy writes the same arguments
 * in the same order and transacts them to a remote binder. It then waits for the reply and
 * rethrows any exception the reply carries. asInterface picks either the local object or a new
 * proxy for a given binder.
 */
package com.baidu.megapp.install;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ApkInstallerResultCallback extends IInterface {

    public static abstract class ApkInstallerResultCallbackStub extends Binder implements ApkInstallerResultCallback {

        /**
         * Client-side implementation for a binder that lives in another process. Each call blocks
         * in transact, with flags 0, until the remote side replies.
         */
        private static class ApkInstallerResultCallbackProxy implements ApkInstallerResultCallback {
            private IBinder mRemote;

            ApkInstallerResultCallbackProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onInstallResult(String packageName, String srcFile, String update,
                    int size, String md5, String extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // This token must match the descriptor that onTransact enforces, or the
                    // receiving side throws a SecurityException.
                    _data.writeInterfaceToken("com.baidu.megapp.install.ApkInstallerResultCallback");
                    _data.writeString(packageName);
                    _data.writeString(srcFile);
                    _data.writeString(update);
                    _data.writeInt(size);
                    _data.writeString(md5);
                    _data.writeString(extra);
                    // Code 1 selects onInstallResult in onTransact. The write order here must
                    // match the read order there exactly, because a parcel carries no field names.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // Rethrows, in this process, an exception that the remote side wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onInstallDone(String pkgName, String srcFile, String version) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.baidu.megapp.install.ApkInstallerResultCallback");
                    _data.writeString(pkgName);
                    _data.writeString(srcFile);
                    _data.writeString(version);
                    // Code 2 selects onInstallDone on the receiving side. Its three strings are
                    // read back in this order.
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public ApkInstallerResultCallbackStub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            attachInterface(this, "com.baidu.megapp.install.ApkInstallerResultCallback");
        }

        /**
         * Returns null for a null binder. A binder in the same process yields the local
         * implementation itself, so calls skip parceling. Any other binder is wrapped in a new
         * proxy.
         */
        public static ApkInstallerResultCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.baidu.megapp.install.ApkInstallerResultCallback");
            if (iin == null || !(iin instanceof ApkInstallerResultCallback)) {
                return new ApkInstallerResultCallbackProxy(obj);
            }
            return (ApkInstallerResultCallback) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.baidu.megapp.install.ApkInstallerResultCallback");
                    // The arguments are read as string, string, string, int, string, string,
                    // matching the proxy's write order. Java evaluates arguments left to right,
                    // which keeps this order.
                    onInstallResult(data.readString(), data.readString(), data.readString(), data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.baidu.megapp.install.ApkInstallerResultCallback");
                    onInstallDone(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                // Answers a descriptor query by writing the interface name into the reply, without
                // calling any method.
                case 1598968902:
                    reply.writeString("com.baidu.megapp.install.ApkInstallerResultCallback");
                    return true;
                default:
                    // Any other code goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onInstallDone(String pkgName, String srcFile, String version) throws RemoteException;

    void onInstallResult(String packageName, String srcFile, String update, int size, String md5, String extra) throws RemoteException;
}
