/*
 * Click listener that starts SSO confirmation by calling submitSso with true.
 */
package com.baidu.android.app.account.activity;

import android.view.View;

class AccountWebSSOConfirmListener implements View.OnClickListener {

    final AccountWebSSOLoginActivity activity;

    AccountWebSSOConfirmListener(AccountWebSSOLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitSso(true);
    }
}
