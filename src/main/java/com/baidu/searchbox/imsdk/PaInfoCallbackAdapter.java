/*
 * Adapts the IM SDK's public-account info listener to the manager's PaInfoCallback, logging the
 * result code and message in debug builds.
 */
package com.baidu.searchbox.imsdk;

import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.pubaccount.IGetPaInfoListener;
import com.baidu.android.imsdk.pubaccount.PaInfo;

class PaInfoCallbackAdapter implements IGetPaInfoListener {
    final ImSdkManager imSdkManager;
    final ImSdkManager.PaInfoCallback callback;

    PaInfoCallbackAdapter(ImSdkManager imSdkManager, ImSdkManager.PaInfoCallback callback) {
        this.imSdkManager = imSdkManager;
        this.callback = callback;
    }

    @Override
    public void onGetPaInfoResult(int errno, String errmsg, PaInfo paInfo) {
        if (ImSdkManager.DEBUG) {
            Log.i("ImSdkManager", "onGetPaInfoResult errno:" + errno +
                    ",errmsg:" + errmsg);
        }
        if (this.callback != null) {
            // A null callback drops the result. The error message text reaches only the log; the
            // callback receives just the error number and the PaInfo.
            this.callback.onGetPaInfoResult(errno, paInfo);
        }
    }
}
