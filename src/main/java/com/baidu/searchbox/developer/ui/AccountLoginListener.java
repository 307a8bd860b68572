/*
 * Click handler that decides by login state what to open. It gets the account manager for the
 * application context and asks isLogin(). A logged-in user goes straight to the chat entry through
 * PluginEnabledChecker with the fixed arguments shown. Otherwise a default LoginIntent is built
 * and the login flow starts, with a LoginResultCallback that holds this listener and the same
 * manager.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugins.helper.PluginEnabledChecker;

class AccountLoginListener implements View.OnClickListener {
    AccountLoginListener(DebugFeaturesLayout debugTab) {
        this.debugTab = debugTab;
    }

    @Override
    public void onClick(View v) {
        BoxAccountManager accountManager = AccountManager2.getManager(
                SearchBoxApp.getAppContext());
        if (accountManager.isLogin()) {
            PluginEnabledChecker.invokeChat("", "", null, null);
        } else {
            LoginIntent intent = new LoginIntent.LoginIntentBuilder().build();
            accountManager.login(SearchBoxApp.getAppContext(), intent,
                    new LoginResultCallback(this, accountManager));
        }
    }

    final DebugFeaturesLayout debugTab;
}
