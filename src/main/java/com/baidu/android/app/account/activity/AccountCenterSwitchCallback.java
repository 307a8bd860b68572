/*
 * Reacts to an account switch request from the web view by calling the activity's login method.
 */
package com.baidu.android.app.account.activity;

import com.baidu.sapi2.SapiWebView;

class AccountCenterSwitchCallback extends SapiWebView.SwitchAccountCallback {

    final AccountCenterActivity activity;

    AccountCenterSwitchCallback(AccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccountSwitch() {
        activity.login();
    }
}
