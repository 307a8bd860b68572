/*
 * Keeps the web page's session value in step with the native session. When the page reports a
 * non-empty value that differs from the current account's, the account's value is handed back
 * through the result.
 */
package com.baidu.android.app.account.activity;

import android.text.TextUtils;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;

class AccountCenterCoverBdussCallback implements SapiWebView.CoverWebBdussCallback {

    final AccountCenterActivity activity;

    AccountCenterCoverBdussCallback(AccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCoverBduss(String currentBduss, SapiWebView.CoverWebBdussResult result) {
        SapiAccount account = SapiAccountManager.getInstance().getSession();
        // Nothing is set when there is no session, when the page value is null or empty, or when
        // the two already match.
        if (account != null && !TextUtils.isEmpty(currentBduss) && !currentBduss.equals(account.bduss)) {
            result.setWebBduss(account.bduss);
        }
    }
}
