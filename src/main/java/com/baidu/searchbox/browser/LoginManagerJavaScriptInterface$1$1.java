package com.baidu.searchbox.browser;

import com.baidu.android.app.account.BoxAccountManager;

class LoginManagerJavaScriptInterface$1$1 implements BoxAccountManager.OnLoginResultListener {

    final LoginRunnable loginRunnable;

    LoginManagerJavaScriptInterface$1$1(LoginRunnable loginRunnable){
        this.loginRunnable = loginRunnable;
    }

    @Override
    public void onResult(int resultCode) {
        // Result of the loginDialog login: resultCode 0 reports CALLBACK_SUCCESS ("0"); any other
        // code reports CALLBACK_FAILED ("1").
        if (resultCode == 0){
            loginRunnable.jsInterface.notifyCallback(loginRunnable.callback, LoginManagerJavaScriptInterface.CALLBACK_SUCCESS);
        } else {
            loginRunnable.jsInterface.notifyCallback(loginRunnable.callback, LoginManagerJavaScriptInterface.CALLBACK_FAILED);
        }
    }
}
