/*
 * Adapts the SDK's stoken request callback to the manager's listener by converting each result
 * into the manager's own TplStokenResult. Success and failure build that object the same way and
 * deliver it through onSuccess2 or onFailure2. Start and finish pass straight through.
 */
package com.baidu.android.app.account;

import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.result.GetTplStokenResult;

class TplStokenCallback extends GetTplStokenCallback {
    final BoxSapiAccountManager.TplStokenListener listener;
    final BoxSapiAccountManager manager;

    TplStokenCallback(BoxSapiAccountManager boxSapiAccountManager, BoxSapiAccountManager.TplStokenListener tplStokenListener) {
        this.manager = boxSapiAccountManager;
        this.listener = tplStokenListener;
    }

    @Override
    public void onStart() {
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    @Override
    public void onSuccess(GetTplStokenResult result) {
        if (this.listener != null) {
            // The object is created even when the SDK result is null, so a listener always
            // receives a non-null object. Its fields stay at their defaults in that case.
            BoxSapiAccountManager.TplStokenResult tplStokenResult = this.manager.new TplStokenResult();
            if (result != null) {
                tplStokenResult.extras = result.tplStokenMap;
                tplStokenResult.errorCode = result.getResultCode();
                tplStokenResult.errorMessage = result.getResultMsg();
                if (result.failureType != null) {
                    // The token field is filled with the name of the failure type constant, and
                    // only when a failure type is set.
                    tplStokenResult.token = result.failureType.name();
                }
            }
            this.listener.onSuccess2(tplStokenResult);
        }
    }

    @Override
    public void onFailure(GetTplStokenResult result) {
        if (this.listener != null) {
            BoxSapiAccountManager.TplStokenResult tplStokenResult = this.manager.new TplStokenResult();
            if (result != null) {
                tplStokenResult.extras = result.tplStokenMap;
                tplStokenResult.errorCode = result.getResultCode();
                tplStokenResult.errorMessage = result.getResultMsg();
                if (result.failureType != null) {
                    tplStokenResult.token = result.failureType.name();
                }
            }
            this.listener.onFailure2(tplStokenResult);
        }
    }

    @Override
    public void onFinish() {
        if (this.listener != null) {
            this.listener.onFinish();
        }
    }
}
