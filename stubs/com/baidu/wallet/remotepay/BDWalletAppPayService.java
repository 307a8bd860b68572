/*
 * Stand-in for the wallet SDK's remote pay service (payment is an outside service). It hands out
 * the app's PayServiceStub and passes the wallet plugin's result back to the waiting caller.
 */
package com.baidu.wallet.remotepay;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Remote pay service: doPay waits on {@link #lock} until {@link #payEnd} stores the result.
 */
public class BDWalletAppPayService extends Service {

    /** The lock that doPay waits on. */
    static final Object lock = new Object();

    /** The result of the last payment. */
    static volatile String result = "";

    /** The callback the paying app registered. */
    static IRemoteServiceCallback callback;

    @Override
    public IBinder onBind(Intent intent) {
        return new PayServiceStub(this);
    }

    /**
     * The wallet plugin finished paying: stores the result (the state code when there is no
     * description), tells the callback and wakes doPay.
     */
    public static void payEnd(int stateCode, String payDesc) {
        IRemoteServiceCallback cb = callback;
        if (cb != null) {
            cb.onPayEnd(stateCode, payDesc);
        }
        synchronized (lock) {
            result = payDesc != null && payDesc.length() > 0 ? payDesc : String.valueOf(stateCode);
            lock.notifyAll();
        }
    }
}
