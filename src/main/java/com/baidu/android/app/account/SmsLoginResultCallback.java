/*
 * Bridges the shell-style SDK callback for SMS login to the manager's listener. On success it
 * records a native SMS login with the account sync singleton, then notifies the listener without
 * the response. System errors and network failures are forwarded as they are.
 */
package com.baidu.android.app.account;

import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.SapiAccountResponse;

class SmsLoginResultCallback implements SapiCallBack<SapiAccountResponse> {
    final BoxSapiAccountManager.OnSmsLoginListener listener;
    final BoxSapiAccountManager manager;

    SmsLoginResultCallback(BoxSapiAccountManager boxSapiAccountManager, BoxSapiAccountManager.OnSmsLoginListener onSmsLoginListener) {
        this.manager = boxSapiAccountManager;
        this.listener = onSmsLoginListener;
    }

    @Override // com.baidu.sapi2.shell.callback.SapiCallBack
    public void onSuccess(SapiAccountResponse sapiAccountResponse) {
        // Recording sits inside the listener check, so a login made without a listener is not
        // passed to loginSync.
        if (this.listener != null) {
            BoxSapiAccountSync.getInstance(this.manager.mContext).loginSync(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native", "sms_nalogin"));
            this.listener.onSuccess();
        }
    }

    @Override // com.baidu.sapi2.shell.callback.SapiCallBack
    public void onSystemError(int errCode) {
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
