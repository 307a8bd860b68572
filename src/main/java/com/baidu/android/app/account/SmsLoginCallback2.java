package com.baidu.android.app.account;

import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.SapiAccountResponse;

/**
 * Relays the SMS login outcome to the listener; with no listener, every event is dropped.
 */
class SmsLoginCallback2 implements SapiCallBack<SapiAccountResponse> {
    final BoxSapiAccountManager.OnSmsLoginListener val$listener;
    final BoxSapiAccountManager this$0;

    SmsLoginCallback2(BoxSapiAccountManager boxSapiAccountManager, BoxSapiAccountManager.OnSmsLoginListener onSmsLoginListener) {
        this.this$0 = boxSapiAccountManager;
        this.val$listener = onSmsLoginListener;
    }

    @Override // com.baidu.sapi2.shell.callback.SapiCallBack
    public void onSuccess(SapiAccountResponse sapiAccountResponse) {
        if (this.val$listener != null) {
            // The login sync runs only when a listener is present, and before that listener hears
            // of success.
            BoxSapiAccountSync.getInstance(this.this$0.mContext).loginSync(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native", "sms_nalogin"));
            this.val$listener.onSuccess();
        }
    }

    @Override // com.baidu.sapi2.shell.callback.SapiCallBack
    public void onSystemError(int errCode) {
        if (this.val$listener != null) {
            // The error code is passed through unchanged.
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
