/*
 * Stand-in for the wallet SDK's AIDL interface of the remote pay service (payment is an outside
 * service). Binding happens in-process here, so the stub is handed over as it is.
 */
package com.baidu.wallet.remotepay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import java.util.Map;

/**
 * The remote pay service that other apps bind to.
 */
public interface IBDWalletAppPay extends IInterface {
    /** Pays the order and returns the pay result when it is known. */
    String doPay(String order, Map map);

    void registerCallback(IRemoteServiceCallback callback);

    void unregisterCallback();

    String getWalletSdkVersion();

    /** Local side of the service. */
    abstract class Stub extends Binder implements IBDWalletAppPay {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
