/*
 * Handles the account login result. Any non-zero code reports 1 to the manager's pending login
 * callback and then clears that callback; a zero code does nothing here.
 */
package com.baidu.searchbox.imsdk;

import com.baidu.android.app.account.BoxAccountManager;

class LoginResultCallback implements BoxAccountManager.OnLoginResultListener {
    final ImSdkManager imSdkManager;

    LoginResultCallback(ImSdkManager imSdkManager) {
        this.imSdkManager = imSdkManager;
    }

    @Override
    public void onResult(int code) {
        if (code != 0) {
            imSdkManager.loginCallback.onLoginResult(1);
            imSdkManager.loginCallback = null;
        }
    }
}
