/*
 * Stand-in for the wallet SDK's AIDL callback of the remote pay service (payment is an outside
 * service). Binding happens in-process here, so the stub is handed over as it is.
 */
package com.baidu.wallet.remotepay;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Callback that the paying app registers with the remote pay service.
 */
public interface IRemoteServiceCallback extends IInterface {
    boolean isHideLoadingDialog();

    void onPayEnd(int payResult, String payDesc);

    void startActivity(String action, String clsname, int flags, Bundle extra);

    /** Local side of the callback. */
    abstract class Stub extends Binder implements IRemoteServiceCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
