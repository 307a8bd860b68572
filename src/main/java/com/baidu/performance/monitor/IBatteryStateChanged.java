/*
 * Binder interface with one call that carries a single string, which MonitorService's
 * implementation parses as an intent URI. Stub receives the call and dispatches it by transaction
 * code. Proxy puts the string behind the interface token and makes a blocking transaction, and
 * asInterface picks the Stub for an in-process binder and a Proxy otherwise.
 */
package com.baidu.performance.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBatteryStateChanged extends IInterface {
    public static abstract class Stub extends Binder implements IBatteryStateChanged{
        /**
         * Must equal the string the sending process uses, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.baidu.performance.monitor.IBatteryStateChanged";
        /**
         * The only method code; Stub and Proxy must use the same value.
         */
        static final int TRANSACTION_onBatteryStateChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
        
        public Stub(){
            attachInterface(this, DESCRIPTOR);
        }
        
        public static IBatteryStateChanged asInterface(IBinder whichBinder){
            IBatteryStateChanged intf = null;
            // A null binder gives a null result instead of a Proxy.
            if(whichBinder != null){
                IInterface iface = whichBinder.queryLocalInterface(DESCRIPTOR);
                if(iface != null && (iface instanceof IBatteryStateChanged)){
                    intf = (IBatteryStateChanged) iface;
                }else{
                    intf = new Proxy(whichBinder);
                }
            }
            return intf;
        } 
        
        @Override
        public IBinder asBinder() {
            return this;
        }
        
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            boolean ret = true;
            switch(code){
            case TRANSACTION_onBatteryStateChanged:{
                // Checks the token before reading, because the token precedes the URI string in
                // the parcel.
                data.enforceInterface(DESCRIPTOR);
                // The string is passed on as is; parsing it and handling bad input are left to the
                // implementation.
                String name = data.readString();
                this.onBatteryStateChanged(name);
                reply.writeNoException();
                break;
            }
            case INTERFACE_TRANSACTION:{
                reply.writeString(DESCRIPTOR);
                break;
            }
            default:
                // Codes other than the one call and the descriptor query go to Binder's default
                // handling.
                ret = super.onTransact(code, data, reply, flags);
                break;
            }
            return ret;
        }
    
        private static class Proxy implements IBatteryStateChanged{
            private IBinder mRemote;
            
            Proxy(IBinder b){
                mRemote = b;
            }
            
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor(){
                return DESCRIPTOR;
            }
            
            @Override
            public void onBatteryStateChanged(String uri) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written after the token, in the order Stub reads them.
                    data.writeString(uri);
                    mRemote.transact(TRANSACTION_onBatteryStateChanged, data, reply, 0);
                    // The caller blocks until the remote side returns, then any exception it
                    // recorded is rethrown here.
                    reply.readException();
                }finally{
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }

    public void onBatteryStateChanged(String intentUri) throws RemoteException;
}
