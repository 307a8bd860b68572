/*
 * Starts an account login from the panel. It builds a LoginIntent that tags the source as a native
 * login from personal_header, sets login mode 2, and enables user settings and third-party login.
 * It then passes the intent to AccountManager2 with the tab's context.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;

class LoginAccountListener implements View.OnClickListener {
    final DebugFeaturesLayout tab;

    LoginAccountListener(DebugFeaturesLayout tab) {
        this.tab = tab;
    }

    public void onClick(View view) {
        LoginIntent loginIntent = new LoginIntent.LoginIntentBuilder()
                .setLoginSource(new UserxHelper.UserAccountActionItem(
                        UserxHelper.UserAccountAction.LOGIN, "native", "personal_header"))
                .setLoginMode(2)
                .setUserSettingForLogin(true)
                .setThirdLogin(true)
                .build();
        AccountManager2.getInstance(this.tab.getContext()).login(this.tab.getContext(), loginIntent);
    }
}
