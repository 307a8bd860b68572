/*
 * Receives remote pay events over a binder and forwards them to the PayCallBack kept in a shared
 * RemotePayCallbackHolder.
 */
package com.baidu.wallet.remotepay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.wallet.core.utils.LogUtil;

class RemotePayCallbackStub extends IRemoteServiceCallback.Stub {

    final RemotePayCallbackHolder holder;

    RemotePayCallbackStub(RemotePayCallbackHolder holder){
        this.holder = holder;
    }

    @Override
    public boolean isHideLoadingDialog() {
        // Returns the holder's answer, or false when no callback is set.
        if (holder.payCallBack != null) {
            return holder.payCallBack.isHideLoadingDialog();
        }
        return false;
    }

    @Override
    public void onPayEnd(final int payResult, final String payDesc) {
        LogUtil.logd("sdk remotePayHelp onPayEnd payResult=" + payResult + "#payDesc=" + payDesc);
        // A fresh main-looper Handler per call moves delivery to the UI thread, so the binder call
        // returns without waiting for the callback to run.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new PayResultRunnable(this,payResult,payDesc));
    }

    /**
     * Activity start requests from the remote side are accepted and dropped.
     */
    @Override
    public void startActivity(String action, String clsname, int flags, Bundle extra) {

    }
}
