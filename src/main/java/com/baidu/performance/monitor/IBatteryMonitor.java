/*
 * Binder interface for reporting activity lifecycle events, each carrying one name string,
 * following the usual Binder stub and proxy pattern. Stub is the receiving side: a subclass
 * implements the seven callbacks, and onTransact unpacks each incoming call by its transaction
 * code and invokes the matching method. Proxy is the sending side: each method writes the
 * interface token and the name into a parcel, makes a blocking transaction and rethrows any
 * exception recorded in the reply. asInterface chooses between them, and both processes must agree
 * on the descriptor and the codes.
 */
package com.baidu.performance.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBatteryMonitor extends IInterface {
    public static abstract class Stub extends Binder implements IBatteryMonitor{
        /**
         * Token that Proxy writes first in every request and that enforceInterface checks; it is
         * also the reply to INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.baidu.performance.monitor.IBatteryMonitor";
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION, so onActivityPause is
         * FIRST_CALL_TRANSACTION+4. Stub and Proxy share them, and a peer that numbers them
         * differently would dispatch to the wrong callback.
         */
        static final int TRANSACTION_onActivityCreate = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onActivityStart = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onActivityRestart = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onActivityResume = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onActivityPause = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onActivityStop = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onActivityDestroy = (IBinder.FIRST_CALL_TRANSACTION + 6);
        
        public Stub(){
            // Registering under DESCRIPTOR lets queryLocalInterface return this object for callers
            // in the same process.
            attachInterface(this, DESCRIPTOR);
        }
        
        /**
         * Returns null for a null binder. A binder from this process resolves to the Stub itself,
         * so calls stay direct. Any other binder is wrapped in a Proxy, so each call becomes a
         * transaction.
         */
        public static IBatteryMonitor asInterface(IBinder whichBinder){
            IBatteryMonitor intf = null;
            if(whichBinder != null){
                IInterface iface = whichBinder.queryLocalInterface(DESCRIPTOR);
                if(iface != null && (iface instanceof IBatteryMonitor)){
                    intf = (IBatteryMonitor) iface;
                }else{
                    intf = new Proxy(whichBinder);
                }
            }
            return intf;
        } 
        
        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so it returns itself.
            return this;
        }
        
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // True tells Binder the code was handled; only the default branch can change it.
            boolean ret = true;
            switch(code){
            case TRANSACTION_onActivityCreate:{
                // Throws SecurityException when the token is missing or different. It must come
                // before readString because the token precedes the name in the parcel.
                data.enforceInterface(DESCRIPTOR);
                String name = data.readString();
                this.onActivityCreate(name);
                // Writes a success status so the proxy's readException returns normally.
                reply.writeNoException();
                break;
            }
            case TRANSACTION_onActivityStart:{
                data.enforceInterface(DESCRIPTOR);
                String name = data.readString();
                this.onActivityStart(name);
                reply.writeNoException();
                break;
            }
            case TRANSACTION_onActivityRestart:{
                data.enforceInterface(DESCRIPTOR);
                String name = data.readString();
                this.onActivityRestart(name);
                reply.writeNoException();
                break;
            }
            case TRANSACTION_onActivityResume:{
                data.enforceInterface(DESCRIPTOR);
                String name = data.readString();
                this.onActivityResume(name);
                reply.writeNoException();
                break;
            }
            case TRANSACTION_onActivityPause:{
                data.enforceInterface(DESCRIPTOR);
                String name = data.readString();
                this.onActivityPause(name);
                reply.writeNoException();
                break;
            }
            case TRANSACTION_onActivityStop:{
                data.enforceInterface(DESCRIPTOR);
                String name = data.readString();
                this.onActivityStop(name);
                reply.writeNoException();
                break;
            }
            case TRANSACTION_onActivityDestroy:{
                data.enforceInterface(DESCRIPTOR);
                String name = data.readString();
                this.onActivityDestroy(name);
                reply.writeNoException();
                break;
            }
            // Answers a descriptor query with no token check.
            case INTERFACE_TRANSACTION:{
                reply.writeString(DESCRIPTOR);
                break;
            }
            default:
                // Unknown codes go to Binder's own handling, which returns false for codes it does
                // not know.
                ret = super.onTransact(code, data, reply, flags);
                break;
            }
            return ret;
        }
    
        private static class Proxy implements IBatteryMonitor{
            /**
             * Remote binder that every proxied call is sent through.
             */
            private IBinder mRemote;
            
            Proxy(IBinder b){
                mRemote = b;
            }
            
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Answered locally from the constant without a transaction.
             */
            public String getInterfaceDescriptor(){
                return DESCRIPTOR;
            }
            
            @Override
            public void onActivityCreate(String name) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    // The token-then-name order must match what Stub reads.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    // Flags 0 make this a two-way call, so the caller blocks until the remote
                    // method returns.
                    mRemote.transact(TRANSACTION_onActivityCreate, data, reply, 0);
                    // Rethrows an exception the remote side wrote instead of the success status.
                    reply.readException();
                }finally{
                    reply.recycle();
                    data.recycle();
                }
            }
            @Override
            public void onActivityStart(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    mRemote.transact(TRANSACTION_onActivityStart, data, reply, 0);
                    reply.readException();
                }finally{
                    reply.recycle();
                    data.recycle();
                }
            }
            @Override
            public void onActivityRestart(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    mRemote.transact(TRANSACTION_onActivityRestart, data, reply, 0);
                    reply.readException();
                }finally{
                    reply.recycle();
                    data.recycle();
                }
            }
            @Override
            public void onActivityResume(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    mRemote.transact(TRANSACTION_onActivityResume, data, reply, 0);
                    reply.readException();
                }finally{
                    reply.recycle();
                    data.recycle();
                }
            }
            @Override
            public void onActivityPause(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    mRemote.transact(TRANSACTION_onActivityPause, data, reply, 0);
                    reply.readException();
                }finally{
                    reply.recycle();
                    data.recycle();
                }
            }
            @Override
            public void onActivityStop(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    mRemote.transact(TRANSACTION_onActivityStop, data, reply, 0);
                    reply.readException();
                }finally{
                    reply.recycle();
                    data.recycle();
                }
            }
            @Override
            public void onActivityDestroy(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    mRemote.transact(TRANSACTION_onActivityDestroy, data, reply, 0);
                    reply.readException();
                }finally{
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Each callback declares RemoteException, so callers through a Proxy must handle a failed or
     * dead remote.
     */
    public void onActivityCreate(String name) throws RemoteException;
    public void onActivityStart(String name) throws RemoteException;
    public void onActivityRestart(String name) throws RemoteException;
    public void onActivityResume(String name) throws RemoteException;
    public void onActivityPause(String name) throws RemoteException;
    public void onActivityStop(String name) throws RemoteException;
    public void onActivityDestroy(String name) throws RemoteException;
}
