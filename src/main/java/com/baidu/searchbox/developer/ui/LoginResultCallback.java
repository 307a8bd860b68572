package com.baidu.searchbox.developer.ui;

import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.searchbox.plugins.helper.PluginEnabledChecker;

/**
 * After the login that {@link AccountLoginListener} started succeeds, opens the chat, as a click
 * does when already logged in.
 */
class LoginResultCallback implements BoxAccountManager.OnLoginResultListener {
    final AccountLoginListener listener;
    final BoxAccountManager accountManager;

    LoginResultCallback(AccountLoginListener listener, BoxAccountManager accountManager) {
        this.listener = listener;
        this.accountManager = accountManager;
    }

    @Override
    public void onResult(int result) {
        if (result == SUCCESS && accountManager.isLogin()) {
            PluginEnabledChecker.invokeChat("", "", null, null);
        }
    }
}
