package com.baidu.android.app.account;

import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.SapiResponse;

/**
 * Relays each outcome to the listener; with no listener, every event is dropped.
 */
class DynamicPwdCallback implements SapiCallBack<SapiResponse> {
    final BoxSapiAccountManager.OnGetDynamicPwdListener val$listener;
    final BoxSapiAccountManager this$0;

    DynamicPwdCallback(BoxSapiAccountManager boxSapiAccountManager, BoxSapiAccountManager.OnGetDynamicPwdListener onGetDynamicPwdListener) {
        this.this$0 = boxSapiAccountManager;
        this.val$listener = onGetDynamicPwdListener;
    }

    @Override // com.baidu.sapi2.shell.callback.SapiCallBack
    public void onSuccess(SapiResponse response) {
        if (this.val$listener != null) {
            // The response itself is not passed on, only the fact of success.
            this.val$listener.onSuccess();
        }
    }

    @Override // com.baidu.sapi2.shell.callback.SapiCallBack
    public void onSystemError(int errCode) {
        if (this.val$listener != null) {
            this.val$listener.onSystemError(errCode);
        }
    }

    @Override // com.baidu.sapi2.shell.callback.SapiCallBack
    public void onNetworkFailed() {
        if (this.val$listener != null) {
            this.val$listener.onNetworkFailed();
        }
    }
}
