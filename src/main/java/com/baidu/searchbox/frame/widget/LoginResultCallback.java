/*
 * Receives the account login result and, only when the code is 0, calls openHelpPage on the
 * history page held by the given LoginClickListener.
 */
package com.baidu.searchbox.frame.widget;

import com.baidu.android.app.account.BoxAccountManager;

class LoginResultCallback implements BoxAccountManager.OnLoginResultListener {

    final LoginClickListener loginClickListener;

    LoginResultCallback(LoginClickListener listener) {
        loginClickListener = listener;
    }

    @Override
    public void onResult(int resultCode) {
        if (resultCode == 0) {
            loginClickListener.historyPage.openHelpPage();
        }
    }
}
