/*
 * Loads the account center page once a token request completes. On success, the token under key
 * "pp" is stored as pendingToken and passed to loadAccountCenter; on failure, the page loads with
 * a null token.
 */
package com.baidu.android.app.account.activity;

import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.result.GetTplStokenResult;

class AccountCenterLoadTokenCallback extends GetTplStokenCallback {

    final AccountCenterActivity activity;

    AccountCenterLoadTokenCallback(AccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(GetTplStokenResult result) {
        // The map lookup may return null, and that null is stored and passed on unchanged.
        activity.pendingToken = result.tplStokenMap.get("pp");
        activity.webView.loadAccountCenter(activity.extraParams, activity.pendingToken);
    }

    @Override
    public void onFailure(GetTplStokenResult result) {
        activity.webView.loadAccountCenter(activity.extraParams, null);
    }

    @Override
    public void onFinish() {

    }
}
