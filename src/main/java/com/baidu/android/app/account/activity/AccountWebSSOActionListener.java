/*
 * Click listener that calls the web SSO login activity's gotoLogin.
 */
package com.baidu.android.app.account.activity;

import android.view.View;

class AccountWebSSOActionListener implements View.OnClickListener {

    final AccountWebSSOLoginActivity activity;

    AccountWebSSOActionListener(AccountWebSSOLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.gotoLogin();
    }
}
