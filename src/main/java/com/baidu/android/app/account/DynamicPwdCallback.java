/*
 * Bridges the shell-style SDK callback for requesting a dynamic password to the manager's
 * listener, which has three outcomes: success, a system error with a code, and network failure. On
 * success the SDK response is discarded, so the listener only learns that the request went
 * through.
 */
package com.baidu.android.app.account;

import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.SapiResponse;

class DynamicPwdCallback implements SapiCallBack<SapiResponse> {
    final BoxSapiAccountManager.OnGetDynamicPwdListener listener;
    final BoxSapiAccountManager manager;

    DynamicPwdCallback(BoxSapiAccountManager boxSapiAccountManager, BoxSapiAccountManager.OnGetDynamicPwdListener onGetDynamicPwdListener) {
        this.manager = boxSapiAccountManager;
        this.listener = onGetDynamicPwdListener;
    }

    @Override // com.baidu.sapi2.shell.callback.SapiCallBack
    public void onSuccess(SapiResponse response) {
        if (this.listener != null) {
            this.listener.onSuccess();
        }
    }

    @Override // com.baidu.sapi2.shell.callback.SapiCallBack
    public void onSystemError(int errCode) {
        // The error code is passed on exactly as received, with no mapping.
        if (this.listener != null) {
            this.listener.onSystemError(errCode);
        }
    }

    @Override // com.baidu.sapi2.shell.callback.SapiCallBack
    public void onNetworkFailed() {
        if (this.listener != null) {
            this.listener.onNetworkFailed();
        }
    }
}
